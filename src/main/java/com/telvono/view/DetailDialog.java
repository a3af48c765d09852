/*
 * Shows GuideDialog with the task-detail guide string, so all layout and dismiss behaviour comes
 * from GuideDialog.
 */
package com.telvono.view;

import android.content.Context;

import com.telvono.android.R;

/**
 * 第一次进入产品详情时显示的说明
 */
public class DetailDialog extends GuideDialog {

	public DetailDialog(Context context) {
		super(context, R.string.guide_task_detail);
	}
}
