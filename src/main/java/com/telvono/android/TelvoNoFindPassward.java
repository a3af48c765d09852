/*
 * Lets a user reset the login password by phone number: they first request a verification code,
 * then submit the number, code and new password. Every click arrives in onClick, which either
 * calls getVerificationCode, calls modifyPassward, or switches the password field between masked
 * and plain text. getVerificationCode builds a TimeCount, which locks the code button for sixty
 * seconds, and then sends the code request. modifyPassward checks all three fields locally before
 * it calls the reset request, and closes the screen when the server answers with result 1.
 */
package com.telvono.android;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ww.wwhttputils.ResponseMsg;
import com.ww.wwhttputils.WWHttpRequestCompleteListener;
import com.ww.wwhttputils.WWHttpUtils;
import com.ww.wwhttputils.WWJsonUtils;
import com.ww.wwutils.WWScreenUtils;
import com.ww.wwutils.WWUitls;

/**
 * 忘记密码
 */
@SuppressWarnings("deprecation")
public class TelvoNoFindPassward extends TelvonoActivity{
	
	private TextView title_text;
	private EditText input_account;
	private EditText input_verification; // 验证码
	private EditText input_register_password;
	private Button btn_get_verification;
	private RelativeLayout btn_see_passward;
	private Button btn_see;
	private Button sure;
	/**
	 * A new timer is built on each accepted code request; the button is unclickable while one
	 * runs, so taps cannot stack timers.
	 */
	private TimeCount time;
	/**
	 * False by default, so the password field starts masked; each tap on btn_see_passward flips
	 * it.
	 */
	boolean seePassward;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_passward);
		// initViews must follow setContentView and come before setOnClickListener: findViewById
		// needs the inflated layout, and registering listeners needs the views it found.
		initViews();
		setOnClickListener();
	}
	private void initViews(){
		WWScreenUtils.initScale(findViewById(R.id.root_view_layout));
		// Assigns a field inherited from TelvonoActivity; setOnClickListener registers a listener
		// on it, so this assignment has to happen first.
		title_left_btn_layout = (RelativeLayout) findViewById(R.id.title_left_btn_layout);
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText(getResources().getString(R.string.title_find_passward));
		input_account = (EditText)findViewById(R.id.input_account);
		input_verification = (EditText)findViewById(R.id.input_verification);
		input_register_password = (EditText)findViewById(R.id.input_register_password);
		btn_get_verification = (Button)findViewById(R.id.btn_get_verification);
		btn_see_passward = (RelativeLayout)findViewById(R.id.btn_see_passward);
		btn_see = (Button)findViewById(R.id.btn_see);
		sure = (Button)findViewById(R.id.sure);
	}
	private void setOnClickListener() {
		// Only the wrapping layout btn_see_passward gets a listener; btn_see is used solely to
		// show the toggle state through its background.
		title_left_btn_layout.setOnClickListener(this);
		btn_get_verification.setOnClickListener(this);
		btn_see_passward.setOnClickListener(this);
		sure.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// super.onClick runs first for every click; no case below handles title_left_btn_layout,
		// so only the base class acts on it.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_get_verification:
			getVerificationCode();
			break;
		case R.id.btn_see_passward:
			// The first tap makes it true, which sets the off icon and shows the text plainly; the
			// second tap restores the icon and the masking.
			seePassward = !seePassward;
			if (seePassward) {
				btn_see.setBackgroundResource(R.drawable.btn_show_password_off_xxh);
				input_register_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance()); 
			} else {
				btn_see.setBackgroundResource(R.drawable.btn_show_password);
				input_register_password.setTransformationMethod(PasswordTransformationMethod.getInstance()); 
			}
			break;
		case R.id.sure:
			modifyPassward();
			break;
		default:
			break;
		}
	}
	
	private class TimeCount extends CountDownTimer {
		
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
			// Locks the button as soon as the timer is built, before start() is called.
			btn_get_verification.setClickable(false);
			btn_get_verification.setBackgroundResource(R.drawable.fillet_btn_grey);
		}
		
		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			btn_get_verification.setBackgroundResource(R.drawable.input_countdown);
			// Integer division truncates, so 59,400 ms left shows "59秒".
			btn_get_verification.setText(millisUntilFinished / 1000 + "秒");
		}
		
		@Override
		public void onFinish() {// 计时完毕时触发
			// Unlocks the button and restores its idle look, so a new code can be requested.
			btn_get_verification.setClickable(true);
			btn_get_verification.setText("");
			btn_get_verification.setBackgroundResource(R.drawable.log_get_verification);
		}
	}
	/**
	 * @category 获取验证码
	 */
	private void getVerificationCode() {
		// Trimmed, so an entry of only spaces falls into the null_number branch at the bottom.
		String phoneNumber = input_account.getText().toString().trim();
		if (!TextUtils.isEmpty(phoneNumber)) {
			if (!WWUitls.phone(phoneNumber)) {
				WWUitls.showToastWithMessage(TelvoNoFindPassward.this,getResources().getString(R.string.err_number));
			} else {
				// The countdown starts before the request is sent, so the button stays locked for
				// the full 60 seconds whatever the request's outcome.
				time = new TimeCount(60000, 1000);
				time.start();
				// Sends the trimmed number with the type argument "2"; a result other than 1, or
				// null data, shows the server's message as a toast.
				WWHttpUtils.requestTaskGetCaptcha(
						TelvoNoFindPassward.this,
						new WWHttpRequestCompleteListener() {
							@Override
							public void onRequestStart() {}
							@Override
							public void onRequestSuccess(ResponseMsg responseMsg) {
								String data = responseMsg.getResponse();
								String message = responseMsg.getMessage();
								if (responseMsg.getResult() == 1 && data!=null) {
									String test_captcha = WWJsonUtils.getCaptchaJsonUtil(data);
									if (!TextUtils.isEmpty(test_captcha)) {
									}
								}else {
									//  错误信息
								WWUitls.showToastWithMessage(getApplicationContext(),message);
								}
							}
							@Override
							public void onRequestFail(int errorCode) {
								
							}

						}, phoneNumber,"2");
			}
		} else {
			WWUitls.showToastWithMessage(TelvoNoFindPassward.this,getResources().getString(R.string.null_number));
		}
	}
	
	private void modifyPassward() {
		// All three inputs are trimmed before the checks, so a password typed as " 12345 " counts
		// as five characters and fails the six-character minimum below.
		String mobile = input_account.getText().toString().trim();
		String captcha = input_verification.getText().toString().trim();
		String passward = input_register_password.getText().toString().trim();
		// Checks run in this order: number empty, number format, code empty, password empty,
		// password length; the first failure shows its toast and nothing is sent.
		if (!TextUtils.isEmpty(mobile)) {
			if (!WWUitls.phone(mobile)) {
				WWUitls.showToastWithMessage(TelvoNoFindPassward.this,getResources().getString(R.string.err_number));
			} else {
				if (TextUtils.isEmpty(captcha)) {
					WWUitls.showToastWithMessage(TelvoNoFindPassward.this,getResources().getString(R.string.null_verification));
				} else {
					if (!TextUtils.isEmpty(passward)) {
						if (passward.length() < 6) {
							WWUitls.showToastWithMessage(TelvoNoFindPassward.this,getResources().getString(R.string.err_max_password));
						} else {
							// Arguments are passed in the order mobile, password, captcha.
							WWHttpUtils.requestUserResetPassword(
									TelvoNoFindPassward.this,
									new WWHttpRequestCompleteListener() {
										@Override
										public void onRequestStart() {}
										@Override
										public void onRequestSuccess(ResponseMsg responseMsg) {
											String data = responseMsg.getResponse();
											String message = responseMsg.getMessage();
											// Success needs result 1 and non-null data; then a
											// confirmation toast and finish() close the screen,
											// otherwise the server's message is toasted and the
											// form stays open.
											if (responseMsg.getResult() == 1 && data!=null ) {
												WWUitls.showToastWithMessage(TelvoNoFindPassward.this,"新密码设置完成");
												finish();
												
											}else {
												//  错误信息
											WWUitls.showToastWithMessage(getApplicationContext(),message);
											}
										}
										@Override
										public void onRequestFail(int errorCode) {
											
										}
									}, mobile,passward,captcha);
						}
					} else {
						WWUitls.showToastWithMessage(TelvoNoFindPassward.this,getResources().getString(R.string.null_password));
					}
				}
			}
		} else {
			WWUitls.showToastWithMessage(TelvoNoFindPassward.this,getResources().getString(R.string.null_number));
		}
	}
}
