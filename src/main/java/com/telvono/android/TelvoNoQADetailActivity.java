/*
 * Shows one answer from a Q&A feature. onCreate registers a broadcast receiver, wires up the views
 * and requests the answer named by the "aid" extra. On success, setAnswerInfo fills in the title,
 * author and medal, and renders the answer's HTML in a WebView with a right-aligned footer holding
 * the edit time and an optional notice. ClickListenerImpl handles going back, sharing a plain-text
 * excerpt, opening the question or the author's page, and toggling the like state, which
 * favoriteStatus tracks. Broadcasts and the 1002 result code let other screens re-render this
 * answer, reload it or close it.
 */
package com.telvono.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ww.entity.AnswerInfo;
import com.ww.wwhttputils.ResponseMsg;
import com.ww.wwhttputils.WWHttpRequestCompleteListener;
import com.ww.wwhttputils.WWHttpUtils;
import com.ww.wwhttputils.WWJsonUtils;
import com.ww.wwutils.IConstans;
import com.ww.wwutils.WWScreenUtils;
import com.ww.wwutils.WWUitls;
import com.telvono.view.CircleImageView;
import com.telvono.view.TelvoNoSNSDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TelvoNoQADetailActivity extends TelvonoActivity {
	private Context mContext;

	/**
	 * Stays null until the first successful getAnswer response; the share and user-page click
	 * cases check for this before they use it.
	 */
	private AnswerInfo mAnswerInfo = null;
	/**
	 * Holds "1" when the answer is liked. It is set from getIs_like() and changes only when the
	 * add or remove request returns its matching success code, and it decides which of the two
	 * requests the praise button sends.
	 */
	private String favoriteStatus = null;

	// 喜欢相关UI
	private ImageView mPraiseImageView;

	// 回复信息相关UI
	private TextView mAnswerTitleTextView;

	private RelativeLayout mUserInfoRelativeLayout;
	private CircleImageView mAvatarImageView;
	private TextView mNameTextView;
	private WebView webView;
	private ImageView medal;
	private TextView medalName, labelName;

	// 回复相关信息字段
	private String aid = null;
	/**
	 * These codes are compared with responseMsg.getCode() in the like callbacks to tell success
	 * from failure.
	 */
	private final String SUC_ADD = "SUCC0601";
	private final String SUC_REMOVE = "SUCC0602";
	/**
	 * Unscaled pixel values; each one goes through WWScreenUtils.getScalePxValue when the footer's
	 * inline style is built.
	 */
	private final int margin_top = 70;
	private final int margin_right = 24;
	private final int text_size2 = 18;
	private TextView title_text;
	private RelativeLayout title_right_image;
	private ClickListenerImpl mClickListenerImpl;
	private ImageLoader mImageLoader;
	private ImageView right_image;
	private String edittime;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qadetail);
		// mBroadcastReceiver is set by its field initializer when the activity is constructed, so
		// it is already non-null here even though it is declared further down.
		registerBroadcastReceiver();
		init();
		initWebView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		webView.loadUrl("");
		if (mBroadcastReceiver != null) {
			unregisterReceiver(mBroadcastReceiver);
		}
	}

	private void registerBroadcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("is_copyright");
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the activity,
	 * which is the main thread. Message 1 sets result 1002 for the caller and then closes this
	 * screen.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				setResult(1002);
				finish();
				break;

			default:
				break;
			}

		}

	};
	/**
	 * Reacts only to the "is_copyright" action. It reloads the WebView with the raw content plus
	 * the footer and adds the notice line when the extra is "1". Unlike setAnswerInfo, this path
	 * does not pass the HTML through dealWithImageSize.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("is_copyright")) {
				String is_copyright = intent.getStringExtra("is_copyright");
				boolean dele_answer = intent.getBooleanExtra("dele_answer",
						false);
				if ("1".equals(is_copyright)) {
					System.out.println(" mAnswerInfo.getContent() :"
							+ mAnswerInfo.getContent());
					webView.loadDataWithBaseURL(
							null,
							mAnswerInfo.getContent()
									+ "<div style='text-align:right;color:gray;font-size:"
									+ WWScreenUtils
											.getScalePxValue(text_size2)
									+ "px;margin-top:"
									+ WWScreenUtils.getScalePxValue(margin_top)
									+ "px;margin-right:"
									+ WWScreenUtils.getScalePxValue(margin_right)
									+ "px'>"
									+ edittime + "<br/>禁止转载",
							"text/html", "utf-8", null);
				} else {
					webView.loadDataWithBaseURL(
							null,
							mAnswerInfo.getContent()
									+ "<div style='text-align:right;color:gray;font-size:"
									+ WWScreenUtils
											.getScalePxValue(text_size2)
									+ "px;margin-top:"
									+ WWScreenUtils.getScalePxValue(margin_top)
									+ "px;margin-right:"
									+ WWScreenUtils.getScalePxValue(margin_right)
									+ "px'>" + edittime, "text/html", "utf-8",
							null);
				}
				// The extra defaults to false when it is absent, so the page closes only when the
				// sender asks for it explicitly.
				if (dele_answer) {
					handler.sendEmptyMessage(1);// 回答已删除，关闭页面
				}
			}
		}
	};

	private void init() {
		mContext = this;
		// The answer id that getAnswer sends with the detail request.
		aid = getIntent().getStringExtra("aid");
		mClickListenerImpl = new ClickListenerImpl();

		mImageLoader = ImageLoader.getInstance();

		// Scaling is initialised from the root layout before any getScalePxValue call is made
		// while the content is built.
		WWScreenUtils.initScale(findViewById(R.id.root_view_layout));

		// 初始状态栏
		title_left_btn_layout = (RelativeLayout) findViewById(R.id.title_left_btn_layout);
		title_left_btn_layout.setOnClickListener(mClickListenerImpl);
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setVisibility(View.VISIBLE);
		title_text.setText("回答详情");

		title_right_image = (RelativeLayout) findViewById(R.id.title_right_image);
		title_right_image.setVisibility(View.VISIBLE);
		title_right_image.setOnClickListener(mClickListenerImpl);
		right_image = (ImageView) findViewById(R.id.right_image);
		// View.setBackground exists only from API level 16, so older devices keep the default
		// background.
		if (Build.VERSION.SDK_INT >= 16) {
			right_image.setBackground(null);
		}
		right_image.setImageResource(R.drawable.ic_more_xxh);

		// 回复相关UI
		mAnswerTitleTextView = (TextView) findViewById(R.id.answerTitleTextView);

		mAnswerTitleTextView.getPaint().setFakeBoldText(true);

		mUserInfoRelativeLayout = (RelativeLayout) findViewById(R.id.userInfoRelativeLayout);
		mUserInfoRelativeLayout.setOnClickListener(mClickListenerImpl);
		mAvatarImageView = (CircleImageView) findViewById(R.id.userIconImageView);
		mAvatarImageView.setOnClickListener(mClickListenerImpl);
		mNameTextView = (TextView) findViewById(R.id.userNameTextView);

		// init ends by calling getAnswer, and onCreate calls initWebView only after init returns,
		// so the WebView settings are applied after the request has been issued.
		webView = (WebView) findViewById(R.id.webView);

		// 点赞
		mPraiseImageView = (ImageView) findViewById(R.id.qaPraiseImageView);

		medal = (ImageView) findViewById(R.id.medal);
		medalName = (TextView) findViewById(R.id.medalName);
		labelName = (TextView) findViewById(R.id.labelName);

		// 获取回复数据
		getAnswer();
	}

	private void initWebView() {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.requestFocus();
		webView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// 自适应屏幕
		webView.getSettings().setLoadWithOverviewMode(true);
		// With a WebViewClient set and shouldOverrideUrlLoading returning the default false, links
		// load inside this WebView and are not handed to another app.
		webView.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return super.shouldOverrideUrlLoading(view, url);
			}

			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
			}

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
			}

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
		});

	}

	private void setAnswerInfo() {
		if (mAnswerInfo != null) {
			// Copies the flags into static fields of TelvoNoApp, where they are shared with code
			// outside this screen.
			TelvoNoApp.is_favorite = mAnswerInfo.getIs_favorite();
			TelvoNoApp.is_copyright = mAnswerInfo.getIs_copyright();
			if (mAnswerInfo.getQuestion().hasTag()) {
				labelName.setVisibility(View.VISIBLE);
				labelName.setText(mAnswerInfo.getQuestion().getTag_name());
				String content = mAnswerInfo.getQuestion().getTitle();
				// Pads the title with four spaces per character of the tag name plus two more. For
				// example, a 3-character tag gives 3×4+2 = 14 leading spaces, which shifts the
				// title text to the right while labelName is visible.
				for (int i = 0; i < mAnswerInfo.getQuestion().getTag_name()
						.length(); i++) {
					content = "    " + content;
				}
				content = "  " + content;
				mAnswerTitleTextView.setText(content);
			} else {
				labelName.setVisibility(View.GONE);
				mAnswerTitleTextView.setText(mAnswerInfo.getQuestion()
						.getTitle());
			}

			mAnswerTitleTextView.setOnClickListener(mClickListenerImpl);
			mImageLoader.displayImage(mAnswerInfo.getUser().getAvatar(),
					mAvatarImageView, IConstans.FENO_USER_AVATOR_OPTION);

			// When there is no medal, both the icon and its name are hidden. Otherwise the level
			// image is loaded asynchronously by ImageLoader.
			if (mAnswerInfo.getUser().hasMedal()) {
				mImageLoader
						.displayImage(mAnswerInfo.getUser().getLevel_img(),
								medal);

				medalName.setText(mAnswerInfo.getUser().getMedalName());
			} else {
				medalName.setVisibility(View.GONE);
				medal.setVisibility(View.GONE);
			}

			mNameTextView.setText(mAnswerInfo.getUser().getNickname());
			// edittime is kept in a field because the broadcast receiver rebuilds the footer from
			// it later.
			edittime = mContext.getResources().getString(
					R.string.edittime,
					WWUitls.getDate(mAnswerInfo.getEdited_at()));
			String reprint = "";
			if ("1".equals(mAnswerInfo.getIs_copyright())) {
				reprint = "禁止转载";
			}
			// The footer is appended after the answer HTML. reprint stays empty unless
			// is_copyright is "1".
			String content = mAnswerInfo.getContent()
					+ "<div><div style='text-align:right;color:gray;font-size:"
					+ WWScreenUtils.getScalePxValue(text_size2)
					+ "px;margin-top:"
					+ WWScreenUtils.getScalePxValue(margin_top)
					+ "px;margin-right:"
					+ WWScreenUtils.getScalePxValue(margin_right) + "px'>"
					+ edittime + "<br/>" + reprint;
			// Runs after the footer is appended; the footer uses only font-size and margin pixel
			// values, so the width and height patterns leave it unchanged.
			content = dealWithImageSize(content);
			webView.loadDataWithBaseURL(null, content, "text/html", "utf-8",
					null);
			favoriteStatus = mAnswerInfo.getIs_like();
			if ("1".equals(favoriteStatus)) {
				mPraiseImageView.setImageResource(R.drawable.btn_qa_favor_on_xxh);
			} else {
				mPraiseImageView
						.setImageResource(R.drawable.btn_qa_favor_off_xxh);
			}
			// Each ClickListenerImpl holds no state of its own, so a fresh instance behaves the
			// same as mClickListenerImpl.
			mPraiseImageView.setOnClickListener(new ClickListenerImpl());
		}
	}

	/**
	 * Removes every inline width:Npx and height:Npx and then forces images to full width. For
	 * example, <img style="width:300px;height:200px"> becomes <img width="100%" height="auto"
	 * style=";">. The width and height patterns apply to any element, not only to images.
	 */
	private String dealWithImageSize(String content) {// 处理富文本(去除换数据里面的宽和高)
		return content.replaceAll("width:\\d+px", "")
				.replaceAll("height:\\d+px", "")
				.replaceAll("<img", "<img width=\"100%\" height=\"auto\"");
	}

	/**
	 * 获取回复内容的网络请求接口
	 */
	private void getAnswer() {
		// Only success does anything: the response is parsed and rendered. onRequestStart and
		// onRequestFail are empty, so on failure the screen keeps whatever it showed before.
		WWHttpUtils.requestQuestionAnswerDetail(mContext,
				new WWHttpRequestCompleteListener() {

					@Override
					public void onRequestSuccess(ResponseMsg responseMsg) {
						String data = responseMsg.getResponse();
						mAnswerInfo = WWJsonUtils.getAnswerInfo(data);
						setAnswerInfo();
					}

					@Override
					public void onRequestStart() {
					}

					@Override
					public void onRequestFail(int errorCode) {
					}
				}, aid);
	}

	private class ClickListenerImpl implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_left_btn_layout:
				finish();
				break;
			case R.id.title_right_image:// 分享
				if (mAnswerInfo == null) {
					break;
				}
				String answer = mAnswerInfo.getContent();
				// Builds the share excerpt. Each img tag becomes a placeholder, CRLFs are removed,
				// the remaining tags are stripped, any unterminated trailing tag is cut off, and
				// runs of placeholders collapse into one. For example, "<p>Hi<img a><img b></p>"
				// ends up as "Hi[图片]".
				String imgTag = "<img[^>]+>";// 带图片
				Pattern p = Pattern.compile(imgTag);
				Matcher m = p.matcher(answer);
				while (m.find()) {
					answer = answer.replace(m.group(), "[图片]");
				}
				answer = answer.replaceAll("\r\n", "");
				answer = answer.replaceAll("<[^>]+>", "");
				answer = answer.replaceAll("<[^>]*$", "");
				answer = answer.replaceAll("(\\[图片\\]){2,}", "[图片]");

				TelvoNoSNSDialog telvoNoSNSDialog = new TelvoNoSNSDialog(
						TelvoNoQADetailActivity.this,
						4,
						"3",
						mAnswerInfo.getId(),
						mAnswerInfo.getUser().getId(),
						mAnswerInfo.getQuestion().getTitle(),
						answer, mAnswerInfo);
				telvoNoSNSDialog.show();
				// Result 1002 is set as soon as the share dialog is shown, whatever the user does
				// in it.
				setResult(1002);
				break;
			// Opens the question list for this answer's question with FLAG_ACTIVITY_CLEAR_TOP and
			// then closes this screen.
			case R.id.answerTitleTextView:
				// 问题详情
				Intent i = new Intent(mContext, TelvoNoQAListActivity.class);
				i.putExtra("qid", mAnswerInfo.getQuestion().getId());
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mContext.startActivity(i);
				finish();
				break;
			case R.id.userInfoRelativeLayout:
			case R.id.userIconImageView:
				// 用户个人主页
				if (mAnswerInfo == null) {
					break;
				}
				Intent intent1 = new Intent(mContext,
						TelvoNoUserInfoActivity.class);
				intent1.putExtra("user_id", mAnswerInfo.getUser().getId());
				mContext.startActivity(intent1);
				break;
			case R.id.qaPraiseImageView:
				// 喜欢接口
				if (!WWUitls.isLogin(mContext)) {
					// 先登录
					Intent intent = new Intent(mContext, TelvoNoLoginActivity.class);
					mContext.startActivity(intent);
				} else {
					// Both requests send type "3" with the answer id. favoriteStatus picks remove
					// when it is "1" and add otherwise.
					if ("1".equals(favoriteStatus)) {
						// 取消赞
						WWHttpUtils.requestUserLikeRemove(mContext,
								new WWHttpRequestCompleteListener() {

									@Override
									public void onRequestSuccess(
											ResponseMsg responseMsg) {
										// Result 1002 is set for every response that reaches
										// onRequestSuccess, even when the code is not the success
										// code.
										setResult(1002);
										// favoriteStatus and the icon flip only on SUC_REMOVE. On
										// any other code the icon is reset to "on" and a failure
										// toast is shown.
										if (SUC_REMOVE.equals(responseMsg
												.getCode())) {
											favoriteStatus = "0";
											mPraiseImageView
													.setImageResource(R.drawable.btn_qa_favor_off_xxh);
											WWUitls.showToastWithMessage(
													mContext, "取消点赞成功");
										} else {
											mPraiseImageView
													.setImageResource(R.drawable.btn_qa_favor_on_xxh);
											WWUitls.showToastWithMessage(
													mContext, "取消点赞失败");
										}
									}

									@Override
									public void onRequestStart() {
									}

									@Override
									public void onRequestFail(int errorCode) {
									}
								}, "3",
								mAnswerInfo.getId());
					} else {
						// 点赞
						WWHttpUtils.requestUserLikeAdd(mContext,
								new WWHttpRequestCompleteListener() {

									@Override
									public void onRequestSuccess(
											ResponseMsg responseMsg) {
										setResult(1002);
										// Mirrors the remove branch: SUC_ADD sets favoriteStatus
										// to "1", and any other code resets the icon to "off".
										if (SUC_ADD.equals(responseMsg
												.getCode())) {
											favoriteStatus = "1";
											mPraiseImageView
													.setImageResource(R.drawable.btn_qa_favor_on_xxh);
											WWUitls.showToastWithMessage(
													mContext, "点赞成功");
										} else {
											mPraiseImageView
													.setImageResource(R.drawable.btn_qa_favor_off_xxh);
											WWUitls.showToastWithMessage(
													mContext, "点赞失败");
										}
									}

									@Override
									public void onRequestStart() {
									}

									@Override
									public void onRequestFail(int errorCode) {
									}
								}, "3",
								mAnswerInfo.getId());
					}
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode is checked, and requestCode is ignored. A returning activity that
		// reports 1002 makes this screen fetch the answer again, which refreshes every view
		// through setAnswerInfo.
		switch (resultCode) {
		case 1002:
			getAnswer();
			break;

		default:
			break;
		}

	}

}
