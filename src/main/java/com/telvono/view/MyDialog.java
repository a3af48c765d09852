/*
 * Shows a two-button confirm dialog with a caller-supplied title and message, using the default
 * AlertDialog theme. The first button is labelled as confirm; it runs the Do callback registered
 * through setWhen_click_sure and then dismisses. The second button only dismisses.
 */
package com.telvono.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ww.wwutils.WWScreenUtils;
import com.telvono.android.R;

public class MyDialog extends AlertDialog implements android.view.View.OnClickListener {
	private String dialog_title_text, dialog_message_text;

	public MyDialog(Context context, String title, String message) {
		super(context);
		setOwnerActivity((Activity) context);
		dialog_title_text = title;
		dialog_message_text = message;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_my);


		WWScreenUtils.initScale(findViewById(R.id.root_view_layout));
		dialog_title = (TextView) findViewById(R.id.dialog_title);
		dialog_message = (TextView) findViewById(R.id.dialog_message);
		

		btn_first = (Button) findViewById(R.id.btn_first);		
		btn_first.setText("确定");
		// btn_first and the divider shu_line1 are forced visible here, regardless of their
		// visibility in the layout.
		btn_first.setVisibility(View.VISIBLE);
		shu_line1=findViewById(R.id.shu_line1);
		shu_line1.setVisibility(View.VISIBLE);
		btn_second = (Button) findViewById(R.id.btn_second);
		btn_second.setText("取消");
		dialog_title.setText(dialog_title_text);
		dialog_message.setText(dialog_message_text);
		btn_first.setOnClickListener(this);
		btn_second.setOnClickListener(this);
	}

	private View shu_line1;
	private TextView dialog_title, dialog_message;
	private Button btn_first, btn_second;
	private Do when_click_sure;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_first: { // 确定
			// The callback runs before dismiss, so it executes while the dialog is still showing.
			// setWhen_click_sure must have been called before this button can be pressed.
			when_click_sure.click_sure();
			MyDialog.this.dismiss();
			break;
		}
		case R.id.btn_second: { // 取消
			MyDialog.this.dismiss();
			break;
		}
		default:
			break;
		}
	}

	public Do getWhen_click_sure() {
		return when_click_sure;
	}

	public void setWhen_click_sure(Do when_click_sure) {
		this.when_click_sure = when_click_sure;
	}

	/**
	 * Single-method callback fired only by the confirm button, never by cancel.
	 */
	public interface Do {
		public void click_sure();
	}
}
