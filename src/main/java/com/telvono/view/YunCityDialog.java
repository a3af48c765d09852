/*
 * Guide dialog whose only code hands the market guide string resource to GuideDialog.
 */
package com.telvono.view;

import android.content.Context;

import com.telvono.android.R;

/**
 * 市场页首次加载成功后显示的说明
 */
public class YunCityDialog extends GuideDialog {

	public YunCityDialog(Context context) {
		super(context, R.string.guide_market);
	}
}
