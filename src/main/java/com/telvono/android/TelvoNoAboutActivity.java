/*
 * Shows the about page. It sets the title, wires the back button to the base activity's click
 * handler, and reads the installed package's versionName for the version label. If the lookup
 * fails, the label keeps the text from its layout.
 */
package com.telvono.android;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ww.wwutils.WWScreenUtils;

/**
 * 功能描述：关于我们，显示应用名称和版本号
 */
public class TelvoNoAboutActivity extends TelvonoActivity {
	private TextView title_text;
	private TextView about_version;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		WWScreenUtils.initScale(findViewById(R.id.root_view_layout));
		title_left_btn_layout = (RelativeLayout) findViewById(R.id.title_left_btn_layout);
		title_left_btn_layout.setOnClickListener(this);
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText("关于我们");
		about_version = (TextView) findViewById(R.id.about_version);
		// NameNotFoundException is a checked exception and must be caught even though the lookup
		// uses this app's own package name.
		try {
			// 版本号取自清单文件的versionName
			String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			about_version.setText("版本号：" + versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
