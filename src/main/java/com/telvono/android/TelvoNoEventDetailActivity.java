/*
 * Displays one event. onCreate binds the views, then requests the event using the "id" extra
 * converted with WWUitls.string2Int. When the response has result 1 and a body, the JSON is parsed
 * into EventDetail and fills the image, status tag, name, date range and HTML content. Any other
 * result shows the server's message as a toast. The start and failure callbacks do nothing, so a
 * failed request leaves the layout defaults on screen.
 */
package com.telvono.android;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ww.entity.EventDetail;
import com.ww.wwhttputils.ResponseMsg;
import com.ww.wwhttputils.WWHttpRequestCompleteListener;
import com.ww.wwhttputils.WWHttpUtils;
import com.ww.wwhttputils.WWJsonUtils;
import com.ww.wwutils.IConstans;
import com.ww.wwutils.WWScreenUtils;
import com.ww.wwutils.WWUitls;

/**
 * 功能描述：活动详情
 */
public class TelvoNoEventDetailActivity extends TelvonoActivity {
	private TextView title_text;
	// 活动图片
	private ImageView eventDetailImageView;
	// 进行中/已结束标签
	private ImageView eventDetailTagImageView;
	private TextView eventDetailNameTextView;
	private TextView eventDetailTimeTextView;
	// 活动内容
	private WebView webView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event_detail);
		// initViews must run before the request, because the callback writes into the view fields
		// it assigns.
		initViews();
		// 活动列表传过来的活动ID
		getEventDetail(getIntent().getStringExtra("id"));
	}

	private void initViews() {
		WWScreenUtils.initScale(findViewById(R.id.root_view_layout));
		title_left_btn_layout = (RelativeLayout) findViewById(R.id.title_left_btn_layout);
		title_left_btn_layout.setOnClickListener(this);
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText("活动详情");
		eventDetailImageView = (ImageView) findViewById(R.id.eventDetailImageView);
		eventDetailTagImageView = (ImageView) findViewById(R.id.eventDetailTagImageView);
		eventDetailNameTextView = (TextView) findViewById(R.id.eventDetailNameTextView);
		eventDetailTimeTextView = (TextView) findViewById(R.id.eventDetailTimeTextView);
		webView = (WebView) findViewById(R.id.webView);
	}

	/**
	 * 请求活动详情并显示
	 */
	private void getEventDetail(String id) {
		// The response callback updates views directly, which assumes WWHttpUtils delivers it on
		// the main thread.
		WWHttpUtils.requestEventDetail(this, new WWHttpRequestCompleteListener() {

			@Override
			public void onRequestStart() {

			}

			@Override
			public void onRequestSuccess(ResponseMsg responseMsg) {
				if (responseMsg != null) {
					String data = responseMsg.getResponse();
					if (responseMsg.getResult() == 1 && data != null) {
						EventDetail event = WWJsonUtils.eventDetailJsonUtil(data);
						// Uses the same display options as the event pager images.
						ImageLoader.getInstance().displayImage(event.getThumb(),
								eventDetailImageView, IConstans.TELVONO_ACTIVE_LIST);
						// 与活动列表一致：状态"1"为进行中，其余为已结束
						if ("1".equals(event.getStatus())) {
							eventDetailTagImageView.setImageResource(R.drawable.hot_xxh);
						} else {
							eventDetailTagImageView.setImageResource(R.drawable.finish_xxh);
						}
						eventDetailNameTextView.setText(event.getName());
						// Both ends use WWUitls.getDate's default pattern and are joined with " 至
						// " into a single range.
						eventDetailTimeTextView.setText(WWUitls.getDate(event.getStart_at())
								+ " 至 " + WWUitls.getDate(event.getEnd_at()));
						// Content is an HTML fragment rendered as utf-8. The null base URL gives
						// relative links nothing to resolve against.
						webView.loadDataWithBaseURL(null, event.getContent(),
								"text/html", "utf-8", null);
					} else {
						WWUitls.showToastWithMessage(TelvoNoEventDetailActivity.this,
								responseMsg.getMessage());
					}
				}
			}

			@Override
			public void onRequestFail(int errorCode) {

			}
		}, WWUitls.string2Int(id));
	}
}
