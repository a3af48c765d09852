/*
 * Lets a user set the account email and asks the server to send a verification mail. initData
 * reads the email and its confirmation flag from the intent and chooses how the input starts:
 * empty with a hint when the email is confirmed, or prefilled in gray when it is not. A click on
 * the submit button checks the trimmed input for emptiness and then for format before calling
 * requestUserSetEmail. A result of 1 with a body opens a dialog naming the address, and any other
 * result shows the server message as a toast.
 */
package com.telvono.android;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ww.wwhttputils.ResponseMsg;
import com.ww.wwhttputils.WWHttpRequestCompleteListener;
import com.ww.wwhttputils.WWHttpUtils;
import com.ww.wwutils.WWScreenUtils;
import com.ww.wwutils.WWUitls;
import com.telvono.view.DialogOtherType;

/**
 * 功能描述：注册时候完善邮箱
 **/
public class TelvoNoEmailVerificationActivity extends TelvonoActivity {
	private Button btn_set_email_verification;
	private EditText edit_user_email;
	private TextView text;
	private TextView title_text;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_email_verification);

		// initData must run after initViews, because it writes to text and edit_user_email.
		initViews();
		setOnClickListener();
		initData();
	}

	private void initViews() {
		WWScreenUtils.initScale(this.findViewById(R.id.root_view_layout));
		title_text  = (TextView) findViewById(R.id.title_text);
		title_text.setText(getResources().getString(R.string.title_email));
		title_left_btn_layout = (RelativeLayout) findViewById(R.id.title_left_btn_layout);
		text = (TextView) findViewById(R.id.text);
		edit_user_email = (EditText) findViewById(R.id.edit_user_email);
        btn_set_email_verification = (Button) findViewById(R.id.btn_set_email_verification);
	}

	private void setOnClickListener() {
		title_left_btn_layout.setOnClickListener(this);
		btn_set_email_verification.setOnClickListener(this);
	}

	/**
	 * 函数名称 : initData 功能描述 : 初始化数据
	 */
	private void initData() {
		//邮件是否已经确认
		Intent intent = getIntent();
		String email = intent.getStringExtra("email");
		String is_email_confimed = intent.getStringExtra("is_email_confimed");
		// Only the exact string "1" counts as confirmed; a missing extra or any other value takes
		// the unconfirmed branch.
		if ("1".equals(is_email_confimed)) {
			// A missing email extra would be appended as the text "null".
			text.setText(getResources().getString(R.string.email_register) + email);
			edit_user_email.setHint(getResources().getString(R.string.hit_emali_text));
		} else {
			text.setText(getResources().getString(R.string.email_not_register));
			edit_user_email.setTextColor(getResources().getColor(R.color.text_color_gray));
			edit_user_email.setText(email);
			edit_user_email.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Any edit turns the prefilled gray text black, so gray marks only the
					// untouched value from the intent.
					edit_user_email.setTextColor(getResources().getColor(R.color.text_color_black));
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
				}
				@Override
				public void afterTextChanged(Editable s) {
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		// The superclass handler runs first; only the submit button is handled here, and other ids
		// pass through the switch with no action.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_set_email_verification:
			// Declared final so that the request callback can put the same address into the dialog
			// text.
			final String email = edit_user_email.getText().toString().trim();
			// Emptiness is checked before format, so each case shows its own toast message.
			if (!TextUtils.isEmpty(email)) {
				if(WWUitls.isEmail(email)){
					WWHttpUtils.requestUserSetEmail(TelvoNoEmailVerificationActivity.this,
							new WWHttpRequestCompleteListener() {

								@Override
								public void onRequestSuccess(
										ResponseMsg responseMsg) {
									if(responseMsg!=null){
										String response = responseMsg.getResponse();
										String errorMsg = responseMsg.getMessage();
										int result = responseMsg.getResult();
										if (result == 1 && response != null) {
												DialogOtherType dialog = new DialogOtherType(TelvoNoEmailVerificationActivity.this);
												// The dialog is shown before its texts are set, so
												// the setters act on a dialog that is already on
												// screen.
												dialog.show();
												dialog.setContextText(getResources().getString(R.string.success_send_email1)+ email);
												dialog.setTitleText(getResources().getString(R.string.dialog_title2));
												dialog.setContextMsg(getResources().getString(R.string.success_send_email2));
	                                         } else {
	                                        	 WWUitls.showToastWithMessage(
											 getApplicationContext(),errorMsg);
									}

								}
							}

						@Override
						public void onRequestStart() {
							
						}

						@Override
						public void onRequestFail(int errorCode) {
						}
					}, email);
				}else{
					WWUitls.showToastWithMessage(TelvoNoEmailVerificationActivity.this,getResources().getString(R.string.err_email));
				}
			} else {
				WWUitls.showToastWithMessage(TelvoNoEmailVerificationActivity.this,getResources().getString(R.string.null_email));
			}
			break;
		}
	}
}
