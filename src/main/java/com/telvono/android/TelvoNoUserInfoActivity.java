/*
 * Shows another user's profile page for the user_id taken from the intent. init binds the header,
 * avatar, certification icon, nickname, three navigation rows and medal views, then starts an
 * asynchronous profile request. Its callback fills those views, or swaps in anonymous placeholders
 * when the profile is hidden. Tapping the avatar, icon or name opens the personal info screen. The
 * three rows open the published tasks, questions and answers screens. user_id is the one piece of
 * state carried into the request and every screen opened.
 */
package com.telvono.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ww.wwhttputils.ResponseMsg;
import com.ww.wwhttputils.WWHttpRequestCompleteListener;
import com.ww.wwhttputils.WWHttpUtils;
import com.ww.wwutils.IConstans;
import com.ww.wwutils.WWScreenUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TelvoNoUserInfoActivity extends TelvonoActivity {
	private Context mContext;
	private TextView title_text;
	private ClickListenerImpl mClickListenerImpl;
	private ImageLoader mImageLoader;
	private ImageView mAvatarImageView;
	private ImageView mCertifyImageView;
	private TextView mNameTextView;
	private RelativeLayout mPublicationRelativeLayout;
	private RelativeLayout mQuestionRelativeLayout;
	private RelativeLayout mAnswerRelativeLayout;
	private ImageView medal;
	private TextView medalName;
	/**
	 * Stays null if the intent has no "user_id" extra, and that null is then passed to the request
	 * and to every screen started from here.
	 */
	private String user_id=null;
	private LinearLayout medalLayout;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info);
		init();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	private void init()
	{
		this.mContext = this;
		this.mClickListenerImpl = new ClickListenerImpl();
		this.mImageLoader = ImageLoader.getInstance();
		this.user_id = getIntent().getStringExtra("user_id");

		WWScreenUtils.initScale(findViewById(R.id.root_view_layout));

		title_left_btn_layout = (RelativeLayout) findViewById(R.id.title_left_btn_layout);
		title_left_btn_layout.setOnClickListener(mClickListenerImpl);

		title_text = (TextView)findViewById(R.id.title_text);
		title_text.setVisibility(View.VISIBLE);
		title_text.setText("发布者主页");
		//头像
		mAvatarImageView = (ImageView)findViewById(R.id.avatarImageView);
		mAvatarImageView.setOnClickListener(mClickListenerImpl);
		//认证
		mCertifyImageView = (ImageView)findViewById(R.id.certifyImageView);
		mCertifyImageView.setOnClickListener(mClickListenerImpl);
		//用户昵称
		mNameTextView = (TextView)findViewById(R.id.nameTextView);
		mNameTextView.setOnClickListener(mClickListenerImpl);
		//房产发布
		mPublicationRelativeLayout = (RelativeLayout)findViewById(R.id.publicationRelativeLayout);
		mPublicationRelativeLayout.setOnClickListener(mClickListenerImpl);
		//我的提问
		mQuestionRelativeLayout = (RelativeLayout)findViewById(R.id.questionRelativeLayout);
		mQuestionRelativeLayout.setOnClickListener(mClickListenerImpl);
		//客户回复
		mAnswerRelativeLayout = (RelativeLayout)findViewById(R.id.answerRelativeLayout);
		mAnswerRelativeLayout.setOnClickListener(mClickListenerImpl);
		medal = (ImageView)findViewById(R.id.medal);
		medalName = (TextView)findViewById(R.id.medalName);
		medalLayout = (LinearLayout)findViewById(R.id.medalLayout);
		// Called last because the response callback writes into the views looked up above.
		getUserInfo();
	}
	private class ClickListenerImpl implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// The avatar, certification icon and nickname all lead to the same personal info
			// screen.
			switch (v.getId()) {
			case R.id.title_left_btn_layout:
				finish();
				break;
			case R.id.avatarImageView:
				goToPersonaInfoActivity();
				break;
			case  R.id.certifyImageView:
				goToPersonaInfoActivity();
				break;
			case  R.id.nameTextView:
				goToPersonaInfoActivity();
				break;
			case  R.id.publicationRelativeLayout:
				Intent intent = new Intent(mContext, TelvoNoPersonTaskActivity.class);
				intent.putExtra("user_id",user_id);
				startActivity(intent);
				break;
			case  R.id.questionRelativeLayout:
				Intent intent_question = new Intent(mContext, TelvoNoMyQuestionActivity.class);
				intent_question.putExtra("user_id",user_id);
				// The questions and answers screens also get is_other set to true, which the
				// published tasks screen does not receive.
				intent_question.putExtra("is_other",true);
				startActivity(intent_question);
				break;
			case  R.id.answerRelativeLayout:
				Intent intent_answer = new Intent(mContext, TelvoNoMyAnswerActivity.class);
				intent_answer.putExtra("user_id",user_id);
				intent_answer.putExtra("is_other",true);
				startActivity(intent_answer);
				break;
			default:
				break;
			}
		}
	}


	private void goToPersonaInfoActivity() {
		Intent intent  = new Intent(mContext,TelvoNoPersonalInfoActivity.class);
		intent.putExtra("user_id",user_id);
		startActivity(intent);

	}
	private void getUserInfo()
	{
		// The listener is the first argument and the user id the last. The page changes only in
		// onRequestSuccess, since start and fail are empty, so a failed request leaves the
		// layout's defaults in place.
		WWHttpUtils.requestUserProfile(mContext, new WWHttpRequestCompleteListener() {
			@Override
			public void onRequestSuccess(ResponseMsg rsp) {
				if (rsp != null) {
					String data = rsp.getResponse();
					int result = rsp.getResult();
					// Only result 1 with a non-null body updates the page. Any other result is
					// ignored without a message.
					if(result == 1) {
						if (data != null) {
							JSONObject obj;
							try {
								obj = new JSONObject(data);
								// getString throws JSONException for a missing key, which ends the
								// whole update at the catch. For example, if "nickname" is absent,
								// the certify icon is already set but the avatar, name and medal
								// stay untouched.
								String hide_profile = obj.getString("hide_profile");
								String verify_status = obj.getString("verify_status");
								// Only the string "2" shows the certified icon. Every other value,
								// or a value of another type turned into text, gets the off icon.
								if ("2".equals(verify_status)) {
									mCertifyImageView.setImageResource(R.drawable.ic_certify);
								} else {
									mCertifyImageView.setImageResource(R.drawable.ic_certify_off_xxh);
								}
								String nickname = obj.getString("nickname");
								String url = obj.getString("avatar");
								// Only "0" counts as a public profile. Any other value shows the
								// placeholder avatar, hides the icon and shows "匿名用户".
								if ("0".equals(hide_profile)) {
									mImageLoader.displayImage(url, mAvatarImageView, IConstans.FENO_USER_AVATOR_OPTION);
									mNameTextView.setText(nickname);
								} else {
									mAvatarImageView.setImageResource(R.drawable.avater_off_xxh);
									mCertifyImageView.setVisibility(View.INVISIBLE);
									mNameTextView.setText("匿名用户");
									// setOnClickListener in init makes these views clickable, so
									// they are disabled here. The callback runs after init, which
									// keeps the hidden profile's taps from opening the personal
									// info screen.
									mAvatarImageView.setClickable(false);
									mCertifyImageView.setClickable(false);
									mNameTextView.setClickable(false);
								}
								String medalNameString = obj.getString("level_name");
								String medalURL = obj.getString("level_img");
								// Only the name is checked. A non-empty name with an empty image
								// URL still shows the name and passes the empty URL to the loader.
								if (!TextUtils.isEmpty(medalNameString)) {
									mImageLoader.displayImage(medalURL, medal);
									medalName.setText(medalNameString);
								} else {
									medalLayout.setVisibility(View.GONE);
								}
							} catch (JSONException e) {
								// The error is only printed, and the page keeps whatever was set
								// before the exception.
								e.printStackTrace();
							}
						}
					}
				}
			}

			@Override
			public void onRequestStart() {

			}

			@Override
			public void onRequestFail(int result) {
			}
		}, this.user_id);
	}
}
