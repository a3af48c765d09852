/*
 * Shows one news article with its comments underneath and lets a logged-in user post a new
 * comment. The article's title, author, date, comment count and HTML body sit in a header view of
 * the pull-to-refresh list, and the answer rows are filled from paged requests keyed by qid.
 * initViews fires the first answer-page request and the detail request together. Pulling down
 * resets to page 1 and reloads both, while pulling up advances the page and appends rows. Comment
 * upload callbacks post messages to the Handler, which shows or dismisses a progress dialog and,
 * on success, reloads the list and the header.
 */
package com.telvono.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ww.entity.AnswerList;
import com.ww.entity.NewsDetail;
import com.ww.wwhttputils.ResponseMsg;
import com.ww.wwhttputils.WWHttpRequestCompleteListener;
import com.ww.wwhttputils.WWHttpUtils;
import com.ww.wwhttputils.WWJsonUtils;
import com.ww.wwutils.PreferencesUtil;
import com.ww.wwutils.WWScreenUtils;
import com.ww.wwutils.WWUitls;
import com.telvono.adapter.QADetailAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsDetailActivity extends Activity implements OnClickListener,
		OnRefreshListener2<ListView> {
	private Context mContext;
	private PullToRefreshListView answerList;
	/**
	 * Page size sent with every answer request.
	 */
	private int limit = 20;
	/**
	 * page is the 1-based page last requested. last is the final page number reported by the
	 * server; comparing the two decides whether pull-up loading stays enabled.
	 */
	private int page, last;
	/**
	 * Article id read from the "qid" Intent extra and used for the detail, answer list and comment
	 * requests.
	 */
	private String qid;
	private TextView title, time, author, commentNumber, commentSubmit;
	private WebView detail;
	private EditText commentContent;
	private QADetailAdapter mQADetailAdapter;
	private ImageLoader imageLoader;
	AlertDialog dialog;
	/**
	 * Message codes for the handler; request callbacks post these instead of touching the dialog
	 * and toasts directly.
	 */
	private static final int SHOW_DIALOG = 0x018C;
	private static final int DISMISS_DIALOG = 0x0052;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DISMISS_DIALOG:
				// msg.obj carries the Boolean success flag set by the upload callbacks.
				dismissDialog((Boolean) msg.obj);
				break;
			case SHOW_DIALOG:
				showDialog();
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_detail);
		initViews();
	}

	private void initViews() {
		// page must be set here because getAnswerList at the end of initViews reads it when
		// building the request.
		page = 1;
		mContext = this;
		imageLoader = ImageLoader.getInstance();
		qid = getIntent().getStringExtra("qid");

		WWScreenUtils.initScale(findViewById(R.id.root_view_layout));

		RelativeLayout leftLayout = (RelativeLayout) findViewById(R.id.title_left_btn_layout);
		leftLayout.setOnClickListener(this);

		answerList = (PullToRefreshListView) findViewById(R.id.answerList);
		answerList.setOnRefreshListener(this);
		// The header is added before the adapter is set, which older ListView versions require for
		// header views.
		addListHeader();

		mQADetailAdapter = new QADetailAdapter(mContext, false);
		answerList.setAdapter(mQADetailAdapter);
		answerList.getRefreshableView().setOnItemClickListener(
				new ItemClickListenerImpl());

		commentSubmit = (TextView) findViewById(R.id.commentSubmit);
		commentContent = (EditText) findViewById(R.id.commentContent);
		commentContent.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returns true only on ACTION_DOWN when no token is stored. This consumes the
				// touch so the field does not react, and opens the login screen instead. With a
				// token it returns false and the EditText behaves normally.
				boolean flag = false;
				String token = PreferencesUtil.getToken(NewsDetailActivity.this);
				if (TextUtils.isEmpty(token)
						&& event.getAction() == MotionEvent.ACTION_DOWN) {
					flag = true;
					Intent intent = new Intent(NewsDetailActivity.this,
							TelvoNoLoginActivity.class);
					intent.putExtra("is_retain", true);
					// The result for request code 1002 is not used, because onActivityResult below
					// is empty.
					startActivityForResult(intent, 1002);
					overridePendingTransition(R.anim.in, R.anim.in_);
				}
				return flag;
			}
		});
		commentSubmit.setOnClickListener(this);
		// Both requests are sent without waiting for each other, so the list rows and the header
		// fill in independently as their responses arrive.
		getAnswerList(true);
		getNewsDetail();
	}

	private void addListHeader() {
		View header = LayoutInflater.from(mContext).inflate(R.layout.news_detail_header,
				null);
		WWScreenUtils.initScale(header);
		answerList.getRefreshableView().addHeaderView(header);

		title = (TextView) header.findViewById(R.id.title);
		title.getPaint().setFakeBoldText(true);
		author = (TextView) header.findViewById(R.id.author);
		time = (TextView) header.findViewById(R.id.time);
		detail = (WebView) header.findViewById(R.id.detail);
		commentNumber = (TextView) header.findViewById(R.id.commentNumber);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn_layout:
			finish();
			break;
		case R.id.commentSubmit:
			submitComment();
		default:
			break;
		}
	}

	private void submitComment() {
		String commentText = commentContent.getText().toString();
		// Without a stored token, a tap on submit does nothing at all.
		if (!TextUtils.isEmpty(PreferencesUtil.getToken(this))) {
			if (TextUtils.isEmpty(commentText)) {
				Toast.makeText(mContext, "请输入评论内容！", Toast.LENGTH_SHORT).show();
			} else {
				WWHttpUtils.requestQuestionAddAnswer(mContext,
						new WWHttpRequestCompleteListener() {
							@Override
							public void onRequestStart() {
								Message message = Message.obtain(handler,
										SHOW_DIALOG);
								message.sendToTarget();
							}

							@Override
							public void onRequestSuccess(ResponseMsg msg) {
								Message message = Message.obtain(handler,
										DISMISS_DIALOG);
								message.obj = true;
								message.sendToTarget();
							}

							@Override
							public void onRequestFail(int error_code) {
								Message message = Message.obtain(handler,
										DISMISS_DIALOG);
								message.obj = false;
								message.sendToTarget();
							}
						}, "-1", qid, commentText, "", "");
			}
		}
	}

	private void showDialog() {
		// The dialog is built once, on first use, and reused for later uploads.
		if (dialog == null) {
			AlertDialog.Builder builder = new Builder(mContext);
			builder.setTitle("正在上传评论").setMessage("请稍等...");
			dialog = builder.create();
		}
		dialog.show();
	}

	private void dismissDialog(boolean isSuccess) {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		Toast.makeText(mContext, isSuccess ? "发表评论成功" : "发表评论失败",
				Toast.LENGTH_SHORT).show();
		// After a successful post, page resets to 1 and both the list and the header reload, so
		// the new comment and the updated count appear.
		if (isSuccess) {
			page = 1;
			getAnswerList(true);
			getNewsDetail();
			commentContent.setText("");
			hideSoftKeyboard();
		}
	}

	private void hideSoftKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(getCurrentFocus(), InputMethodManager.SHOW_FORCED);
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
	}

	/**
	 * 获取文档详情
	 */
	private void getNewsDetail() {
		WWHttpUtils.requestNewsDetail(mContext,
				new WWHttpRequestCompleteListener() {
					@Override
					public void onRequestStart() {
					}

					@Override
					public void onRequestSuccess(ResponseMsg msg) {
						String json = msg.getResponse();
						NewsDetail newsDetail = null;
						// Any missing key throws JSONException, which discards the whole object
						// and leaves the header unchanged.
						try {
							newsDetail = new NewsDetail();
							JSONObject jsonObj = new JSONObject(json);
							newsDetail.setId(jsonObj.getString("id"));
							newsDetail.setTitle(jsonObj.getString("title"));
							newsDetail.setContent(jsonObj.getString("content"));
							newsDetail.setAnswer_count(jsonObj
									.getString("answer_count"));
							newsDetail.setCreated_at(jsonObj
									.getString("pubdate"));
							newsDetail.setContent_source(jsonObj
									.getString("content_source"));
						} catch (JSONException e) {
							newsDetail = null;
						}
						if (newsDetail != null) {
							setListViewHeader(newsDetail);
						}
					}

					@Override
					public void onRequestFail(int error_code) {
					}
				}, qid);
	}

	private void setListViewHeader(NewsDetail newsDetail) {
		title.setText(newsDetail.getTitle());
		// The raw pubdate string is formatted as yyyy/MM/dd by WWUitls.getDate.
		time.setText(WWUitls.getDate(newsDetail.getCreated_at(),
				"yyyy/MM/dd"));
		commentNumber.setText(String.format("评论(%s)",
				newsDetail.getAnswer_count()));
		author.setText(newsDetail.getContent_source());
		setWebViewContent(newsDetail.getContent());
	}

	private void setWebViewContent(String content) {
		content = dealWithImageSize(content);
		System.out.println("---content:" + content);
		// The viewport meta fits the page to the device width and turns off user zoom. The
		// format-detection meta stops numbers from becoming phone links.
		String html = "<html><head>" + "<meta charset='utf-8'>"
				+ "<meta name='viewport' content='width=device-width, "
				+ "initial-scale=1, user-scalable=0, minimal-ui' />"
				+ "<meta name='format-detection' content='telephone=no' />"
				+ "<title></title></head>"
				+ "<body>"+ content
				+ "</body></html>";
		detail.loadDataWithBaseURL(null, html,
				"text/html", "utf-8", null);
		detail.getSettings().setJavaScriptEnabled(true);
		detail.setWebChromeClient(new WebChromeClient());
	}

	private String dealWithImageSize(String content) {
		// Strips fixed pixel sizes and forces images to full width. Example:
		// style="width:640px;height:480px" becomes style=";", and <img src=a> becomes <img
		// width="100%" height="auto" src=a>. Only the exact forms "width:NNpx" and "height:NNpx",
		// with no space after the colon, are matched.
		content = content.replaceAll("width:\\d+px", "");
		content = content.replaceAll("height:\\d+px", "");
		content = content.replaceAll("<img", "<img width=\"100%\" height=\"auto\"");
		return content;
	}

	private void getAnswerList(final boolean isRefresh) {
		WWHttpUtils.requestQuestionAnswers(mContext,
				new WWHttpRequestCompleteListener() {
					@Override
					public void onRequestStart() {
					}

					@Override
					public void onRequestSuccess(ResponseMsg msg) {
						// Refresh completion is signalled first, so the pull indicator stops even
						// when parsing yields null.
						answerList.onRefreshComplete();
						String json = msg.getResponse();
						// This local answerList hides the list-view field of the same name, which
						// is why the mode calls below use NewsDetailActivity.this.answerList.
						AnswerList answerList = WWJsonUtils
								.getAnswerList(json);
						if (answerList != null) {
							last = WWUitls.string2Int(answerList.getLast());
							// A pull-down refresh goes through addList, while a load-more goes
							// through appendList.
							if (isRefresh) {
								mQADetailAdapter.addList(answerList.getItems());
							} else {
								mQADetailAdapter.appendList(answerList.getItems());
							}
							// Example: with last = 3, loading pages 1 and 2 keeps mode BOTH so
							// pull-up can fetch more. Once page 3 loads, page == last switches to
							// PULL_FROM_START and disables pull-up.
							if (page == last) {
								NewsDetailActivity.this.answerList
										.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							} else {
								NewsDetailActivity.this.answerList
										.setMode(PullToRefreshBase.Mode.BOTH);
							}
						}
					}

					@Override
					public void onRequestFail(int error_code) {
						answerList.onRefreshComplete();
						// A failed load-more rolls page back, so the next pull-up asks for the
						// same page again. A failed refresh leaves page at 1.
						if (!isRefresh) {
							page--;
						}
					}
				}, qid, String.valueOf(limit), String.valueOf(page), true);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 1;
		getAnswerList(true);
		getNewsDetail();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// page is incremented before the request because getAnswerList reads it when building its
		// arguments.
		page++;
		getAnswerList(false);
	}

	/**
	 * Left empty, so returning from the login screen reloads nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	private class ItemClickListenerImpl implements OnItemClickListener {
		/**
		 * Taps on answer rows have no effect.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
		}
	}

}
