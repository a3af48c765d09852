/*
 * Shows a sign-in result. When isNumber is true, the amount is embedded in a fixed sentence,
 * coloured red between black text. Otherwise the money string is shown as-is in a separate view.
 * Tapping the root layout dismisses the dialog.
 */
package com.telvono.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.ww.wwutils.WWScreenUtils;
import com.telvono.android.R;

public class DialogSign extends AlertDialog implements android.view.View.OnClickListener {
	String money; 
	boolean isNumber;
	Context context;
	public DialogSign(Context context,String money,boolean isNumber) {
		super(context, R.style.sns_share_dialog);
		this.money = money;
		this.isNumber = isNumber;
		this.context = context;
		setOwnerActivity((Activity) context);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_sign);

		WWScreenUtils.initScale(findViewById(R.id.root_view_layout));
		dialog_text = (TextView) findViewById(R.id.dialog_text);
		signed = (TextView) findViewById(R.id.signed);
		if(isNumber){
			String _text = "恭喜您获得"+money+"元!";
			SpannableStringBuilder style = new SpannableStringBuilder(_text);
			ForegroundColorSpan foregroundColorBlack = new ForegroundColorSpan(context.getResources().getColor(
					R.color.text_color_black));
			// The span offsets assume the fixed prefix before the amount is exactly five
			// characters. For money "2.5" the text is 10 characters long: black covers 0 to 5, red
			// covers 5 to 8 and the trailing black covers 8 to 10.
			style.setSpan(foregroundColorBlack, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ForegroundColorSpan foregroundColorRed = new ForegroundColorSpan(context.getResources().getColor(
					R.color.text_color_red));
			style.setSpan(foregroundColorRed, 5, money.length()+5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ForegroundColorSpan foregroundColor2Black = new ForegroundColorSpan(context.getResources().getColor(R.color.text_color_black));
			style.setSpan(foregroundColor2Black,money.length()+5,_text.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			dialog_text.setText(style);
		}else{
			// In this branch the money argument is displayed verbatim as the message rather than
			// inside the sentence.
			dialog_text.setVisibility(View.GONE);
			signed.setVisibility(View.VISIBLE);
			signed.setText(money);
		}
		
		findViewById(R.id.root_view_layout).setOnClickListener(this);
	}

	TextView dialog_text;
	TextView signed;

	@Override
	public void onClick(View v) {
		DialogSign.this.dismiss();
	}

}
