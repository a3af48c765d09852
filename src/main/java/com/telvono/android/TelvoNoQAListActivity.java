/*
 * Shows one question and its answers in a pull-to-refresh list, with the question drawn in a list
 * header. On start it fires the question-detail and answer-list requests together behind a
 * progress dialog. Each callback sets its own done flag and posts message 1 to the handler.
 * Answers load in pages of limit rows: a pull-down reloads page 1 and replaces the list, and a
 * pull-up asks for the next page and appends it. The header's detail text is cut to three lines
 * with a fold toggle, and returning from the answer screens reloads both requests from page 1.
 */
package com.telvono.android;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.ww.entity.Answer;
import com.ww.entity.AnswerDetail;
import com.ww.entity.AnswerList;
import com.ww.wwhttputils.ResponseMsg;
import com.ww.wwhttputils.WWHttpRequestCompleteListener;
import com.ww.wwhttputils.WWHttpUtils;
import com.ww.wwhttputils.WWJsonUtils;
import com.ww.wwutils.IConstans;
import com.ww.wwutils.PreferencesUtil;
import com.ww.wwutils.WWScreenUtils;
import com.ww.wwutils.WWUitls;
import com.telvono.adapter.QADetailAdapter;
import com.telvono.view.CircleImageView;
import com.telvono.view.TelvoNoSNSDialog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Registers itself as the list's refresh listener, so pull gestures arrive in onPullDownToRefresh
 * and onPullUpToRefresh.
 */
public class TelvoNoQAListActivity extends TelvonoActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView> {
	private RelativeLayout show_more;
	private RelativeLayout title_right_image;
	private TextView title_text;
	private PullToRefreshListView mListView;
	private QADetailAdapter mQADetailAdapter;
	private View mHeaderView;
	private CircleImageView mAvatarImageView;
	private TextView mNameTextView, mTimeTextView, mTitleTextView,
			mDetailTextView, commentTextView;
	private ImageView mAnswerImageView, mFoldDownImageView;
	private RelativeLayout mUserInfoRelativeLayout;
	private ImageLoader mImageLoader;
	private Context mContext;
	private boolean expanded;
	/**
	 * One-based number of the answer page sent with the next request; pull-up raises it before the
	 * request and a failed append lowers it again.
	 */
	private int page;
	private ImageView mSeeMoreImageView;
	private AnswerDetail mAnswerDetail;
	/**
	 * REQUEST_LOGIN is also the result code the login screen must return for the answer tap to be
	 * replayed.
	 */
	private final int REQUEST_LOGIN = 1002, REQUEST_ADD_COMMENT = 1003;
	private TextView medalName, labelName;
	private ImageView medal;
	private ImageView right_image;
	/**
	 * detailLines holds the detail text's full line count, used when the text is expanded; last is
	 * the final page number reported by the server.
	 */
	private int detailLines, last;
	private Dialog dialog;
	private View line;
	private boolean is_add_question;

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_qalist);
		init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private String qid = null;

	private void init() {

		page = 1;
		mContext = this;
		mImageLoader = ImageLoader.getInstance();

		// The question id is sent with both requests and passed on to the commit-answer screen.
		qid = getIntent().getStringExtra("qid");
		// When set, both back paths send the close_login broadcast before finishing.
		is_add_question = getIntent().getBooleanExtra("is_add_question", false);
		mClickListenerImpl = new ClickListenerImpl();
		WWScreenUtils.initScale(findViewById(R.id.root_view_layout));
		title_left_btn_layout = (RelativeLayout) findViewById(R.id.title_left_btn_layout);
		title_left_btn_layout.setOnClickListener(mClickListenerImpl);
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setVisibility(View.VISIBLE);
		title_text.setText("问答详情");
		title_right_image = (RelativeLayout) findViewById(R.id.title_right_image);
		title_right_image.setVisibility(View.VISIBLE);
		title_right_image.setOnClickListener(mClickListenerImpl);
		right_image = (ImageView) findViewById(R.id.right_image);
		setBackground();
		right_image.setImageResource(R.drawable.ic_more_xxh);
		mAnswerImageView = (ImageView) findViewById(R.id.qaAnswerImageView);
		mAnswerImageView.setOnClickListener(mClickListenerImpl);
		mListView = (PullToRefreshListView) findViewById(R.id.qaListView);
		mListView.setOnRefreshListener(this);
		mListView.getRefreshableView().setOnItemClickListener(
				new ItemClickListenerImpl());
		mQADetailAdapter = new QADetailAdapter(mContext, true);
		mAnswerList = new ArrayList<Answer>();
		mQADetailAdapter.setList(mAnswerList);
		mListView.setAdapter(mQADetailAdapter);
		initListViewHeader();
		// One dialog covers both requests; the handler dismisses it only after both callbacks have
		// run.
		dialog = ProgressDialog.show(TelvoNoQAListActivity.this, "", "数据加载中···");
		dialog.show();
		// Both requests start together. The handler dismisses the dialog once both have finished.
		getQuestionInfo(false);
		getAnswerList(true, false);
	}

	private void setBackground() {
		if (Build.VERSION.SDK_INT >= 16) {
			right_image.setBackground(null);
		}
	}

	private void initListViewHeader() {
		mHeaderView = LayoutInflater.from(mContext).inflate(
				R.layout.question_header, null);
		WWScreenUtils.initScale(mHeaderView);
		mListView.getRefreshableView().addHeaderView(mHeaderView);
		line = mHeaderView.findViewById(R.id.view3);
		mUserInfoRelativeLayout = (RelativeLayout) mHeaderView
				.findViewById(R.id.userInfoRelativeLayout);
		mUserInfoRelativeLayout.setOnClickListener(mClickListenerImpl);
		mAvatarImageView = (CircleImageView) mHeaderView
				.findViewById(R.id.userIconImageView);
		commentTextView = (TextView) mHeaderView
				.findViewById(R.id.commentTextView);
		mAvatarImageView.setBorderWidth(WWScreenUtils.getScalePxValue(2));
		mAvatarImageView
				.setBorderColor(mContext.getResources().getColor(
						R.color.bg_color_gray));
		mAvatarImageView.setOnClickListener(mClickListenerImpl);
		mNameTextView = (TextView) mHeaderView
				.findViewById(R.id.userNameTextView);
		show_more = (RelativeLayout) mHeaderView.findViewById(R.id.show_more);
		mFoldDownImageView = (ImageView) mHeaderView
				.findViewById(R.id.foldDownImageView);
		show_more.setOnClickListener(mClickListenerImpl);
		mTimeTextView = (TextView) mHeaderView.findViewById(R.id.timeTextView);
		mTitleTextView = (TextView) mHeaderView
				.findViewById(R.id.titleTextView);
		mDetailTextView = (TextView) mHeaderView
				.findViewById(R.id.detailTextView);
		mSeeMoreImageView = (ImageView) findViewById(R.id.seeMoreImageView);
		mSeeMoreImageView.setOnClickListener(mClickListenerImpl);
		medal = (ImageView) mHeaderView.findViewById(R.id.medal);
		medalName = (TextView) mHeaderView.findViewById(R.id.medalName);
		labelName = (TextView) mHeaderView.findViewById(R.id.labelName);
	}

	/**
	 * A null detail, such as a failed parse, leaves the header exactly as it was.
	 */
	private void setListViewHeader(AnswerDetail answerDetail) {
		if (answerDetail != null) {
			System.out.println("--- 详细url="
					+ answerDetail.getUser().getAvatar());
			mImageLoader.displayImage(answerDetail.getUser().getAvatar(),
					mAvatarImageView, IConstans.FENO_USER_AVATOR_OPTION);

			// Without a medal, both the medal image and its name are hidden, so only the nickname
			// and time remain.
			if (answerDetail.getUser().hasMedal()) {
				mImageLoader.displayImage(answerDetail.getUser().getLevel_img(),
						medal);
				medalName.setText(answerDetail.getUser().getMedalName());
			} else {
				medal.setVisibility(View.GONE);
				medalName.setVisibility(View.GONE);
			}

			mNameTextView.setText(answerDetail.getUser().getNickname());
			mTimeTextView.setText(WWUitls.getDate(answerDetail.getCreated_at()));

			if (!TextUtils.isEmpty(answerDetail.getContent()))
				mDetailTextView.setVisibility(View.VISIBLE);
			else
				mDetailTextView.setVisibility(View.GONE);

			String title = null;
			// The title is indented by four spaces per tag character plus two more; a
			// three-character tag gives 14 leading spaces, so the indent grows with the tag shown
			// in labelName.
			if (answerDetail.getTagLength() > 0) {
				labelName.setVisibility(View.VISIBLE);
				labelName.setText(answerDetail.getTag_name());

				title = answerDetail.getTitle();
				for (int i = 0; i < answerDetail.getTag_name().length(); i++) {
					title = "    " + title;
				}
				title = "  " + title;
				mTitleTextView.setText(title);
			} else {
				labelName.setVisibility(View.GONE);
				mTitleTextView.setText(answerDetail.getTitle());
			}
			mDetailTextView.setText(answerDetail.getContent());
			// Measures the new detail text in a later main-thread callback and collapses it if
			// needed.
			new myAsyncTask().execute();
		}
	}

	private void getQuestionInfo(boolean showDialog) {
		WWHttpUtils.requestQuestionDetail(mContext,
				new WWHttpRequestCompleteListener() {
					@Override
					public void onRequestSuccess(ResponseMsg responseMsg) {
						String data = responseMsg.getResponse();
						mAnswerDetail = WWJsonUtils.getAnswerDetail(data);
						// The favorite state of this question is stored app-wide in
						// TelvoNoApp.is_favorite.
						TelvoNoApp.is_favorite= mAnswerDetail.getIs_favorite();
						setListViewHeader(mAnswerDetail);
						// The flag is set before the message is sent, so the handler sees this
						// request as finished.
						questionInfo = true;
						handler.sendEmptyMessage(1);
					}

					@Override
					public void onRequestStart() {
					}

					@Override
					public void onRequestFail(int errorCode) {
						// Failure still counts as finished, so the dialog cannot stay open waiting
						// for this request.
						questionInfo = true;
						handler.sendEmptyMessage(1);
					}
				}, qid, showDialog);
	}

	private boolean answerList, questionInfo;
	private ArrayList<Answer> mAnswerList = null;
	private int limit = 20;
	private ClickListenerImpl mClickListenerImpl;

	// 获取回答列表
	private void getAnswerList(final boolean clear, boolean showDialog) {
		WWHttpUtils.requestQuestionAnswers(mContext,
				new WWHttpRequestCompleteListener() {
					@Override
					public void onRequestSuccess(ResponseMsg responseMsg) {
						mListView.onRefreshComplete();
						String data = responseMsg.getResponse();
						AnswerList mAnswerItemList = WWJsonUtils
								.getAnswerList(data);
						System.out.println("-----> 回答列表:" + data);

						if (mAnswerItemList != null) {
							// The server's last page number drives whether pull-up stays enabled.
							last = WWUitls.string2Int(mAnswerItemList.getLast());
							// An empty or missing item list changes nothing, not even on a
							// clearing reload, so old rows stay, but the done flag below is still
							// set.
							if (mAnswerItemList.getItems() != null
									&& mAnswerItemList.getItems().size() > 0) {
								if (clear) {
									mAnswerList.clear();
									mQADetailAdapter.notifyDataSetChanged();
								}
								mAnswerList.addAll(mAnswerItemList.getItems());
								if (mAnswerList.size() > 0)
									commentTextView.setVisibility(View.VISIBLE);
								else
									commentTextView.setVisibility(View.GONE);

								mQADetailAdapter.notifyDataSetChanged();
								// On the final page pull-up is switched off; with last = 3,
								// loading page 3 leaves only pull-down, and reloading page 1 turns
								// both directions back on.
								if (page == last) {
									mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
								} else {
									mListView.setMode(PullToRefreshBase.Mode.BOTH);
								}
							}
						}
						answerList = true;
						handler.sendEmptyMessage(1);
					}

					@Override
					public void onRequestStart() {
					}

					@Override
					public void onRequestFail(int errorCode) {
						mListView.onRefreshComplete();
						// Only an append raised page, so only an append undoes it: a failed
						// pull-up from page 2 goes back to 1 and the next pull-up retries page 2.
						if (!clear) {
							page--;
						}
						answerList = true;
						handler.sendEmptyMessage(1);
					}
				}, qid, String.valueOf(limit), String.valueOf(page), showDialog);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down always restarts from the first page and replaces the list.
		page = 1;
		getAnswerList(true, false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page is raised first, so the request asks for the next page.
		page++;
		getAnswerList(false, false);
	}

	private class ClickListenerImpl implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.title_left_btn_layout:
				// Same broadcast as the hardware back key in onKeyDown, so both exits behave
				// alike.
				if (is_add_question) {
					Intent mIntent = new Intent("close_login");
					mIntent.putExtra("is_upquestion", true);
					sendBroadcast(mIntent);
				}
				finish();

				break;
			case R.id.userInfoRelativeLayout:
			case R.id.userIconImageView:
				// Until the question detail has loaded there is no author id, so the tap is
				// ignored.
				if (mAnswerDetail == null) {
					break;
				}
				Intent mIntent = new Intent(mContext, TelvoNoUserInfoActivity.class);
				mIntent.putExtra("user_id", mAnswerDetail.getUser().getId());
				mContext.startActivity(mIntent);
				break;
			case R.id.qaAnswerImageView:
				// With no stored token the user is sent to login first, and onActivityResult
				// replays this tap on success.
				String token = PreferencesUtil.getToken(TelvoNoQAListActivity.this);
				if (TextUtils.isEmpty(token)) {
					Intent intent = new Intent(TelvoNoQAListActivity.this,
							TelvoNoLoginActivity.class);
					intent.putExtra("is_retain", true);
					startActivityForResult(intent, REQUEST_LOGIN);
					overridePendingTransition(R.anim.in, R.anim.in_);
				} else {
					Intent intent = new Intent(mContext,
							TelvoNoCommitAnswerActivity.class);
					intent.putExtra("qid", qid);
					startActivityForResult(intent, REQUEST_ADD_COMMENT);
				}
				break;
			case R.id.title_right_image:
				if (mAnswerDetail == null) {
					break;
				}
				// The share text is the first answer's content, or empty when there are no
				// answers.
				String content = "";
				if (mAnswerList != null && mAnswerList.size() > 0) {
					content = mAnswerList.get(0).getContent();
				}

				TelvoNoSNSDialog telvoNoSNSdialog = new TelvoNoSNSDialog(
						TelvoNoQAListActivity.this, 3, "2",
						mAnswerDetail.getId(), mAnswerDetail.getUser()
								.getId(), mAnswerDetail.getTitle(), content,
						null);
				telvoNoSNSdialog.show();

				// Result code 1001 is set whenever the share dialog opens, as well as after a
				// reload in onActivityResult.
				setResult(1001);

				break;
			case R.id.show_more:
				// expanded is true while the text is shown in full. It starts false, so the first tap
				// after collapsing expands to detailLines lines.
				if (expanded) {
					mFoldDownImageView
							.setBackgroundResource(R.drawable.ic_fold_down_xxh);
					mDetailTextView.setLines(3);
					mDetailTextView.setEllipsize(TextUtils.TruncateAt.END);
					expanded = !expanded;
				} else {
					mFoldDownImageView
							.setBackgroundResource(R.drawable.ic_fold_up_xxh);
					mDetailTextView.setLines(detailLines);
					expanded = !expanded;
				}
				break;
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A successful login replays the answer tap, which now finds a token and opens the
		// commit-answer screen.
		if (requestCode == REQUEST_LOGIN && resultCode == REQUEST_LOGIN) {
			mAnswerImageView.performClick();
		} else if (requestCode == REQUEST_ADD_COMMENT || requestCode == 248) {
			page = 1;
			dialog = ProgressDialog.show(TelvoNoQAListActivity.this, "", "数据加载中···");
			dialog.show();
			getQuestionInfo(false);
			getAnswerList(true, false);
			setResult(1001);

		}
	}

	/** Opens the tapped answer; the first two rows are headers. */
	private class ItemClickListenerImpl implements
			AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			// Position 2 maps to mAnswerList index 0, position 3 to index 1, and so on.
			if (position > 1) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("answerID", mAnswerList.get(position - 2).getId());
				MobclickAgent.onEvent(TelvoNoQAListActivity.this, "seeAnswer",
						map);
				Intent intent = new Intent(mContext, TelvoNoQADetailActivity.class);
				intent.putExtra("aid", mAnswerList.get(position - 2).getId());
				// Request code 248 makes onActivityResult reload the question and answers on
				// return.
				startActivityForResult(intent, 248);
			}

		}
	}

	/**
	 * doInBackground does nothing; the task exists only to run onPostExecute later on the main
	 * thread.
	 */
	private class myAsyncTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... arg0) {

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			detailLines = mDetailTextView.getLineCount();
			// Text longer than three lines is cut to three with an ellipsis, and the divider and
			// fold toggle are shown; detailLines keeps the full count for expanding.
			if (detailLines > 3) {
				line.setVisibility(View.VISIBLE);
				mDetailTextView.setLines(3);
				mDetailTextView.setEllipsize(TextUtils.TruncateAt.END);
				show_more.setVisibility(View.VISIBLE);
			} else {
				if (line.getVisibility() == View.VISIBLE) {
					line.setVisibility(View.GONE);
				}
			}
		}

	}

	/**
	 * Built during activity creation, so it runs on the main thread and can touch views and the
	 * dialog.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 1:
				// The dialog closes only after both the question and the answer list have
				// finished, whether they succeeded or failed. Both flags are reset so a reload
				// waits for both again.
				if (answerList && questionInfo) {
					if (dialog != null) {
						dialog.dismiss();
						questionInfo = false;
						answerList = false;
					}
				}
				break;

			default:
				break;
			}

		};
	};

	/**
	 * Back sends the same broadcast as the title back button, then finishes and lets the
	 * superclass handle the key as well.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (is_add_question) {
				Intent mIntent = new Intent("close_login");
				mIntent.putExtra("is_upquestion", true);
				sendBroadcast(mIntent);
			}
			finish();
			break;
		}
		return super.onKeyDown(keyCode, event);
	};

}
