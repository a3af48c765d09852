/*
 * Builds the personal centre page: the user's avatar, points, nickname, commission and reward
 * totals, verification state and medal, plus a row of entries that open the user's own pages.
 * initData asks the server for the user's index data. Its reply sets the message badge on the host
 * main activity and fills the views. onCreateView makes the first request, and onResume repeats it
 * only on later resumes and only while a token is saved. Every entry is routed through onClick,
 * which sends a user with no saved token to the login page instead of the target page.
 */
package com.telvono.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.ww.entity.UserInfo;
import com.ww.wwhttputils.ResponseMsg;
import com.ww.wwhttputils.WWHttpRequestCompleteListener;
import com.ww.wwhttputils.WWHttpUtils;
import com.ww.wwhttputils.WWJsonUtils;
import com.ww.wwutils.IConstans;
import com.ww.wwutils.PreferencesUtil;
import com.ww.wwutils.WWScreenUtils;
import com.ww.wwutils.WWUitls;
import com.telvono.android.R;
import com.telvono.android.TelvoNoLoginActivity;
import com.telvono.android.TelvoNoMyAnswerActivity;
import com.telvono.android.TelvoNoMyBonusActivity;
import com.telvono.android.TelvoNoMyCollectionActivity;
import com.telvono.android.TelvoNoMyCommissionActivity;
import com.telvono.android.TelvoNoMyFavTaskActivity;
import com.telvono.android.TelvoNoMyQuestionActivity;
import com.telvono.android.TelvoNoPersonalInfoActivity;
import com.telvono.android.TelvoNoReceivedTheTaskActivity;
import com.telvono.android.TelvoNoReleaseTheTaskActivity;
import com.telvono.android.TelvoNoSelectAccountActivity;
import com.telvono.android.TelvoNoSetActivity;
import com.telvono.android.TelvonoMainActivity;
import com.telvono.view.CircleImageView;
import com.telvono.view.UserInfoDialog;

import java.util.HashMap;

/**
 * 云接个人中心页面
 */
public class TelvoNoPersonalCenterFragment extends TelvonoFragment {

	ImageLoader imageLoader;
	RelativeLayout title_left_btn_layout;
	RelativeLayout title_right_image;
	CircleImageView avatar;// 用户的头像
	ImageView certification;// 未认证显示的图标
	ImageView is_certify;// 是否显示认证图标
	TextView integral;
	TextView nickname;
	TextView total_commission;// 总佣金
	TextView total_bonus;// 总优惠金
	TextView danwei1;// 总佣金单位
	TextView danwei2;// 优惠券单位
	RelativeLayout task_of_publication;
	RelativeLayout receive_the_task;
	RelativeLayout collection_task;
	RelativeLayout my_question;
	RelativeLayout my_answer;
	RelativeLayout my_collection;
	RelativeLayout my_commission;
	RelativeLayout my_bouns;
	RelativeLayout rl_my_bank;
	TextView title_text;
	private ImageView medal;
	private TextView medalName;
	/**
	 * Font for the points and money figures: taken from TelvonoMainActivity when it already holds
	 * one, otherwise loaded from assets.
	 */
	private Typeface mTypeface;
	/**
	 * Null until the first successful reply. onClick checks it before reading the id, commission,
	 * reward or verify status, so the extras are simply left out when no reply has arrived.
	 */
	UserInfo userinfo;
	/**
	 * True from creation until the first onResume, so that resume does not repeat the request
	 * onCreateView already made; that first resume clears it with or without a saved token.
	 */
	private boolean justCreated;
	private UserInfoDialog uinfo_dialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated again on every call, with no cached view, so each new view is filled by its own
		// request.
		View rootView = inflater.inflate(R.layout.fragment_yun_personal_center,
				null);
		initViews(rootView);
		// Set before the first request so that the onResume which follows does not send a second
		// one.
		justCreated = true;
		initData(true);
		setOnClickListener();
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Data is reloaded on later resumes only while a token is saved.
		if (justCreated) {
			justCreated = false;
		} else if (!TextUtils.isEmpty(PreferencesUtil.getToken(getActivity()))) {
			// Later reloads pass false for showDialog, unlike the first load in onCreateView.
			initData(false);
		}
	}

	/**
	 * 实例化试图
	 */
	private void initViews(View view) {

		// Reuses the main activity's loaded font when there is one, so the asset is not read
		// again.
		if (TelvonoMainActivity.mTypeface != null) {
			mTypeface = TelvonoMainActivity.mTypeface;
		} else {
			// 获取字体
			mTypeface = Typeface.createFromAsset(getActivity().getAssets(),
					"fonts/Futura Condensed Medium.ttf");
		}

		WWScreenUtils.initScale(view
				.findViewById(R.id.root_view_layout));
		imageLoader = ImageLoader.getInstance();
		// 所有的试图实例化
		title_left_btn_layout = (RelativeLayout) view
				.findViewById(R.id.title_left_btn_layout);
		title_left_btn_layout.setVisibility(View.GONE);
		title_right_image = (RelativeLayout) view
				.findViewById(R.id.title_right_image);
		title_right_image.setVisibility(View.VISIBLE);
		title_text = (TextView) view.findViewById(R.id.title_text);
		title_text.setText(getActivity().getResources().getString(R.string.my_colund_medium));
		//初始化ui
		avatar = (CircleImageView) view.findViewById(R.id.avatar);
		certification = (ImageView) view.findViewById(R.id.certification);
		is_certify = (ImageView) view.findViewById(R.id.is_certify);
		integral = (TextView) view.findViewById(R.id.integral);
		nickname = (TextView) view.findViewById(R.id.nickname);
		total_commission = (TextView) view.findViewById(R.id.total_commission);
		total_commission.setTypeface(mTypeface);
		total_commission.setTextSize(28);
		total_bonus = (TextView) view.findViewById(R.id.total_bonus);
		total_bonus.setTypeface(mTypeface);
		total_bonus.setTextSize(28);
		integral.setTypeface(mTypeface);
		integral.setTextSize(15);
		my_commission = (RelativeLayout) view.findViewById(R.id.my_commission);
		my_bouns = (RelativeLayout) view.findViewById(R.id.my_bouns);
		rl_my_bank = (RelativeLayout) view.findViewById(R.id.rl_my_bank);
		// The account entry stays visible only when the saved verify info is "2". This is checked
		// once, when the views are built, and is not rechecked after a reload.
		if(!"2".equals(PreferencesUtil.getVerifyInfo(getActivity()))){
			rl_my_bank.setVisibility(View.GONE);
		}
		task_of_publication = (RelativeLayout) view
				.findViewById(R.id.task_of_publication);
		receive_the_task = (RelativeLayout) view
				.findViewById(R.id.receive_the_task);
		collection_task = (RelativeLayout) view
				.findViewById(R.id.collection_task);
		my_question = (RelativeLayout) view.findViewById(R.id.my_question);
		my_answer = (RelativeLayout) view.findViewById(R.id.my_answer);
		my_collection = (RelativeLayout) view.findViewById(R.id.my_collection);
		danwei1 = (TextView) view.findViewById(R.id.danwei1);
		danwei2 = (TextView) view.findViewById(R.id.danwei2);
		medal = (ImageView) view.findViewById(R.id.medal);
		medalName = (TextView) view.findViewById(R.id.medalName);
	}

	/**
	 * 设置监听事件
	 */
	private void setOnClickListener() {
		//增加监听的点击事件
		title_right_image.setOnClickListener(this);
		avatar.setOnClickListener(this);
		task_of_publication.setOnClickListener(this);
		receive_the_task.setOnClickListener(this);
		collection_task.setOnClickListener(this);
		my_question.setOnClickListener(this);
		my_answer.setOnClickListener(this);
		my_collection.setOnClickListener(this);
		my_commission.setOnClickListener(this);
		my_bouns.setOnClickListener(this);
		rl_my_bank.setOnClickListener(this);
	}

	/**
	 * 初始化数据
	 */
	private void initData(boolean showDialog) {
		//拿到用户的信息，主要是id和头像地址
		WWHttpUtils.requestUserIndex(getActivity(),
				new WWHttpRequestCompleteListener() {
					@Override
					public void onRequestSuccess(ResponseMsg rm) {
						// The page was left before the reply arrived: there is no host to update.
						if (getActivity() == null) {
							return;
						}
						//从服务器返回数据
						int new_sys_msg_count = rm.getNew_sys_msg_count();
						int new_user_msg_count = rm.getNew_user_msg_count();
						// The reminder badge shows when either count is positive. The cast
						// requires the host to be TelvonoMainActivity.
						if (new_sys_msg_count > 0 || new_user_msg_count > 0) {
							((TelvonoMainActivity) getActivity())
									.setRemindVisibility(getActivity(), true);
						} else {
							((TelvonoMainActivity) getActivity())
									.setRemindVisibility(getActivity(), false);
						}
						String json = rm.getResponse();
						String msg = rm.getMessage();
						int result = rm.getResult();
						if (result == 1
								&& json != null) {
							//从服务器取出数据，然后解析，显示到相应的ui上
							userinfo = WWJsonUtils.UserInfoJsonUtil(json);
							imageLoader.displayImage(userinfo.getAvatar(),
									avatar,
									IConstans.FENO_USER_AVATOR_OPTION);
							// An empty points value shows as 0 instead of an empty label.
							if (TextUtils.isEmpty(userinfo.getPoints())) {
								integral.setText("积分:" +0);
							} else {
								integral.setText("积分:" + userinfo.getPoints());
							}
							nickname.setText(userinfo.getNickname());
							if (TextUtils.isEmpty(userinfo.getCommission())) {
								total_commission.setText(0 + "");
								danwei1.setText(WWUitls.getDanWei(0 + ""));
							} else {
								// Commission is multiplied by 10000 before formatting; e.g. "1.5"
								// gives 15000.0, and the string "15000.0" goes to both getHowMany
								// and getDanWei. onClick passes the same scaled value to the
								// commission page.
								float JinE = (WWUitls
										.string2Float(userinfo.getCommission())) * 10000;
								total_commission.setText(WWUitls
										.getHowMany(JinE + ""));
								danwei1.setText(WWUitls.getDanWei(JinE + ""));
							}
							if (TextUtils.isEmpty(userinfo.getReward())) {
								total_bonus.setText(0 + "");
								danwei2.setText(WWUitls.getDanWei(0 + ""));
							} else {
								// Reward is passed to the formatters unscaled, unlike commission.
								total_bonus.setText(WWUitls
										.getHowMany(userinfo.getReward()));
								danwei2.setText(WWUitls.getDanWei(userinfo
										.getReward()));
							}
							// The certification icon shows for a status of "-1", an unconfirmed
							// email, or any status other than "2". Nothing here hides it again, so
							// once shown it stays for the life of this view.
							if (userinfo.getVerify_status().equals("-1")
									|| "0".equals(userinfo
											.getIs_email_confimed())) {
								certification.setVisibility(View.VISIBLE);
							}
							if (userinfo.getVerify_status().equals("2")) {
								is_certify
										.setBackgroundResource(R.drawable.ic_certify);
							} else {
								certification.setVisibility(View.VISIBLE);
								is_certify
										.setBackgroundResource(R.drawable.ic_certify_off_xxh);
							}
							//显示用户信息dialog
							if ("1".equals(PreferencesUtil.getIsFirstIntoUserInfo(getActivity()))) {
								uinfo_dialog = new UserInfoDialog(getActivity());
								uinfo_dialog.show();
								PreferencesUtil.savesIsFirstIntoUserInfo(
										getActivity(), "0");
							}
							if (userinfo.hasMedal()) {
								imageLoader.displayImage(
										userinfo.getLevel_img(), medal);
								medalName.setText(userinfo.getMedalName());
							} else {
								// Nothing here makes the medal views visible again, so a later
								// reply that has a medal loads the image into hidden views.
								medal.setVisibility(View.INVISIBLE);
								medalName.setVisibility(View.INVISIBLE);
							}
						} else {
							WWUitls.showToastWithMessage(getActivity(), msg);
						}
					}

					@Override
					public void onRequestStart() {

					}

					@Override
					public void onRequestFail(int errorCode) {
						// 请求失败
					}
				}, showDialog);
	}

	/**
	 * 处理各入口的点击，未登录时先打开登录页
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Every case first checks the saved token, and an empty token opens the login page instead
		// of the entry's page.
		switch (v.getId()) {
		case R.id.avatar:
			if(TextUtils.isEmpty(PreferencesUtil.getToken(getActivity()))){
				startActivity(new Intent(getActivity(),TelvoNoLoginActivity.class));
			}else{
				// 带userid的用户信息界面
				Intent intent = new Intent(getActivity(),
						TelvoNoPersonalInfoActivity.class);
				// Before any reply has arrived, the info page opens without a user_id extra.
				if (userinfo != null) {
					intent.putExtra("user_id", userinfo.getId());
				}
				startActivity(intent);
			}
			break;
		case R.id.my_question:
			if(TextUtils.isEmpty(PreferencesUtil.getToken(getActivity()))){
				startActivity(new Intent(getActivity(),TelvoNoLoginActivity.class));
			}else{
				Intent intent = new Intent(getActivity(),
						TelvoNoMyQuestionActivity.class);
				intent.putExtra("is_from_my_telvono", true);
				intent.putExtra("user_id",
				PreferencesUtil.getUserId(getActivity()));
				startActivity(intent);
			}
			break;
		case R.id.title_right_image:
			if(TextUtils.isEmpty(PreferencesUtil.getToken(getActivity()))){
				startActivity(new Intent(getActivity(),TelvoNoLoginActivity.class));
			} else {
				Intent intent = new Intent(getActivity(),
						TelvoNoSetActivity.class);
				if (userinfo != null) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("pageName", "设置页面");
					// The analytics event and the verify_status extra are sent only once user info
					// has loaded.
					MobclickAgent.onEvent(getActivity(), "pageAccessRate", map);
					intent.putExtra("verify_status",
							userinfo.getVerify_status());
				}
				startActivity(intent);
			}
			break;
		case R.id.rl_my_bank://我的账户
			if(TextUtils.isEmpty(PreferencesUtil.getToken(getActivity()))){
				startActivity(new Intent(getActivity(),TelvoNoLoginActivity.class));
			}else{
				Intent bank_intent = new Intent(getActivity(),TelvoNoSelectAccountActivity.class);
				bank_intent.putExtra("is_admin", true);
				startActivity(bank_intent);
			}
			break;
		case R.id.my_commission://我的佣金
			if(TextUtils.isEmpty(PreferencesUtil.getToken(getActivity()))){
				startActivity(new Intent(getActivity(),TelvoNoLoginActivity.class));
			}else{
				Intent intentcommission = new Intent(getActivity(),TelvoNoMyCommissionActivity.class);
				if(userinfo!=null){
					// Same 10000 scaling as the displayed commission, so the commission page
					// receives the figure shown here in its unformatted form.
					float JinE = (WWUitls.string2Float(userinfo.getCommission())) * 10000;
					intentcommission.putExtra("total_gold", JinE+"");
				}
				startActivity(intentcommission);
			}
			break;
		case R.id.my_bouns://我的优惠券
			if(TextUtils.isEmpty(PreferencesUtil.getToken(getActivity()))){
				startActivity(new Intent(getActivity(),TelvoNoLoginActivity.class));
			}else{
				Intent intentbonus = new Intent(getActivity(),TelvoNoMyBonusActivity.class);
				if(userinfo!=null){
					// The bonus page gets the raw reward string, matching the unscaled value that
					// is displayed.
					intentbonus.putExtra("total_gold", userinfo.getReward());
				}
				startActivity(intentbonus);
			}
			break;
		case R.id.task_of_publication://我发布的任务
			if(TextUtils.isEmpty(PreferencesUtil.getToken(getActivity()))){
				startActivity(new Intent(getActivity(),TelvoNoLoginActivity.class));
			}else{
				Intent intent = new Intent(getActivity(),
						TelvoNoReleaseTheTaskActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.receive_the_task://接收的任务
			if(TextUtils.isEmpty(PreferencesUtil.getToken(getActivity()))){
				startActivity(new Intent(getActivity(),TelvoNoLoginActivity.class));
			}else{
				startActivity(new Intent(getActivity(),TelvoNoReceivedTheTaskActivity.class));
			}
			break;
		case R.id.collection_task://收藏的任务
			if(TextUtils.isEmpty(PreferencesUtil.getToken(getActivity()))){
				startActivity(new Intent(getActivity(),TelvoNoLoginActivity.class));
			}else{
				Intent intent = new Intent(getActivity(),
						TelvoNoMyFavTaskActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.my_answer://我的问答
			if(TextUtils.isEmpty(PreferencesUtil.getToken(getActivity()))){
				startActivity(new Intent(getActivity(),TelvoNoLoginActivity.class));
			}else{
				Intent intent = new Intent(getActivity(),
						TelvoNoMyAnswerActivity.class);
				intent.putExtra("is_from_my_telvono", true);
				intent.putExtra("user_id",
				PreferencesUtil.getUserId(getActivity()));
				startActivity(intent);
			}
			break;
		case R.id.my_collection://我的收藏
			if(TextUtils.isEmpty(PreferencesUtil.getToken(getActivity()))){
				startActivity(new Intent(getActivity(),TelvoNoLoginActivity.class));
			}else{
				Intent intent = new Intent(getActivity(),
						TelvoNoMyCollectionActivity.class);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
}
