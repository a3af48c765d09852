/*
 * An AlertDialog that shows one guide message taken from a string resource; subclasses only choose
 * which resource. onCreate inflates the layout and sets the text. It then makes a click anywhere
 * on the root layout dismiss the dialog.
 */
package com.telvono.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ww.wwutils.WWScreenUtils;
import com.telvono.android.R;

/**
 * 首次进入某个页面时显示的说明浮层，点击任意处关闭
 */
public class GuideDialog extends AlertDialog implements View.OnClickListener {

	/**
	 * String resource id that onCreate reads; it must name an existing string, or setText throws
	 * Resources.NotFoundException.
	 */
	private int messageResId;

	public GuideDialog(Context context, int messageResId) {
		super(context, R.style.sns_share_dialog);
		this.messageResId = messageResId;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_guide);
		// The root view goes through WWScreenUtils.initScale before the text and click listener
		// are set on it.
		WWScreenUtils.initScale(findViewById(R.id.root_view_layout));
		((TextView) findViewById(R.id.guide_text)).setText(messageResId);
		findViewById(R.id.root_view_layout).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
}
