/*
 * Shows a bundled HTML page. The title comes from the "title_text" extra, and the page path from
 * the "url" extra, which is appended to the android_asset file URL. The back button is wired to
 * the base activity's click handler.
 */
package com.telvono.android;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ww.wwutils.WWScreenUtils;

/**
 * 功能描述：显示随应用发布的本地静态html页面（协议、帮助等）
 */
public class TelvoNoWebViewActivity extends TelvonoActivity {
	private TextView title_text;
	private WebView webView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		WWScreenUtils.initScale(findViewById(R.id.root_view_layout));
		title_left_btn_layout = (RelativeLayout) findViewById(R.id.title_left_btn_layout);
		title_left_btn_layout.setOnClickListener(this);
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText(getIntent().getStringExtra("title_text"));
		webView = (WebView) findViewById(R.id.webView);
		// url是assets下页面的相对路径，如 webview/help_center.html
		webView.loadUrl("file:///android_asset/" + getIntent().getStringExtra("url"));
	}
}
