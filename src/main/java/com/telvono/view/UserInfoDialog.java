/*
 * Guide dialog whose only code hands the user-info guide string resource to GuideDialog.
 */
package com.telvono.view;

import android.content.Context;

import com.telvono.android.R;

/**
 * 第一次进入个人中心时显示的说明
 */
public class UserInfoDialog extends GuideDialog {

	public UserInfoDialog(Context context) {
		super(context, R.string.guide_user_info);
	}
}
