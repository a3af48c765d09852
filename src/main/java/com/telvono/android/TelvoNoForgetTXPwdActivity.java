/*
 * Runs the withdrawal-password reset as two server steps around one stored phone number. onCreate
 * binds the views and listeners, then initData fetches the user's info and keeps info_mobile in
 * number. The code button sends a code request for that stored number and locks itself with a
 * 60-second TimeCount. The title's right button sends the typed code for checking against the same
 * number and type. The fields number and type are the state both requests share.
 */
package com.telvono.android;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Resets the withdrawal password. It shows the account's masked number, sends a code to it, checks
 * the code, then opens TelvoNoSetGetMoneyPwdActivirt.
 */
public class TelvoNoForgetTXPwdActivity extends TelvonoActivity{
	private TextView title_text;
	private TextView title_right_btn;
	private EditText input_verification;
	private TextView input_account;
	private Button btn_get_verification;
	private TimeCount time;
	/**
	 * Fixed to "4" in initViews and passed unchanged to both the code request and the check, so
	 * the two calls carry the same type.
	 */
	private String type;
	/**
	 * Null until the user-info request succeeds; the user never types it, since input_account is a
	 * plain TextView here.
	 */
	private String number;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activirt_forget_tx_pwd);
		initViews();
		setOnClickListener();
		// initData runs last and its result arrives later, so number can still be null when the
		// screen first accepts clicks.
		initData();
	}
	private void initViews() {
		WWScreenUtils.initScale(findViewById(R.id.root_view_layout));
		title_left_btn_layout = (RelativeLayout) findViewById(R.id.title_left_btn_layout);
		title_text = (TextView)findViewById(R.id.title_text);
		title_right_btn = (TextView)findViewById(R.id.title_right_btn);
		input_verification = (EditText)findViewById(R.id.input_verification);
		input_account = (TextView) findViewById(R.id.input_account);
		// The right title button is shown and labelled as the next step; its click runs
		// CheckCaptcha.
		title_right_btn.setVisibility(View.VISIBLE);
		title_text.setText("重置提现密码");
		type = "4";
		title_right_btn.setText("下一步");
		btn_get_verification = (Button) findViewById(R.id.btn_get_verification);
	}
	private void setOnClickListener() {
		title_left_btn_layout.setOnClickListener(this);
		title_right_btn.setOnClickListener(this);
		btn_get_verification.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_get_verification:
			getVerificationCode();
			break;
		case R.id.title_right_btn:
			CheckCaptcha();
			break;
		default:
			break;
		}
	}
	/**
	 * 获取用户信息并显示隐藏中间四位的手机号
	 */
	private void initData() {
		WWHttpUtils.requestUserGetinfo(
				TelvoNoForgetTXPwdActivity.this,
				new WWHttpRequestCompleteListener() {
					@Override
					public void onRequestStart() {}
					@Override
					public void onRequestSuccess(ResponseMsg responseMsg) {
						// A null response is ignored without any toast.
						if(responseMsg != null){
							String data = responseMsg.getResponse();
							String message = responseMsg.getMessage();
							if (responseMsg.getResult() == 1 && data != null) {
								JSONObject job;
								try {
									job = new JSONObject(data);
									// getString throws JSONException when the key is absent; the
									// catch only prints it, and number keeps its previous value.
									number = job.getString("info_mobile");
									if (!TextUtils.isEmpty(number)) {
										// Keeps the first three and last four characters, so
										// "12345678901" is shown as "123****8901".
										String number_head = number.substring(0, 3);
										String number_end = number.substring(number.length() - 4, number.length());
										input_account.setText(number_head+"****"+number_end);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							} else {
								WWUitls.showToastWithMessage(getApplicationContext(), message);
							}
						}
					}
					@Override
					public void onRequestFail(int errorCode) {}
			});
		}
	
	/**
	 * @category 获取验证码
	 */
	private void getVerificationCode() {
		// Uses the number stored by initData, not a typed value; before that request succeeds it
		// is null and the null_number toast is shown.
		String phoneNumber = number;
		if (!TextUtils.isEmpty(phoneNumber)) {
			if (!WWUitls.phone(phoneNumber)) {
				WWUitls.showToastWithMessage(TelvoNoForgetTXPwdActivity.this,getResources().getString(R.string.err_number));
			} else {
				// The countdown starts before the request, so the button stays locked for 60
				// seconds whatever the server answers.
				time = new TimeCount(60000, 1000);
				time.start();
				// Sends the stored number with type "4"; a result other than 1, or null data,
				// toasts the server's message.
				WWHttpUtils.requestTaskGetCaptcha(
						TelvoNoForgetTXPwdActivity.this,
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

						}, phoneNumber,type);
			}
		} else {
			WWUitls.showToastWithMessage(TelvoNoForgetTXPwdActivity.this,getResources().getString(R.string.null_number));
		}
	}
	private class TimeCount extends CountDownTimer {
		
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
			btn_get_verification.setClickable(false);
			btn_get_verification.setBackgroundResource(R.drawable.fillet_btn_grey);
		}
		
		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			btn_get_verification.setBackgroundResource(R.drawable.input_countdown);
			// Integer division truncates: 12,700 ms left shows "12秒".
			btn_get_verification.setText(millisUntilFinished / 1000 + "秒");
		}
		
		@Override
		public void onFinish() {// 计时完毕时触发
			btn_get_verification.setClickable(true);
			btn_get_verification.setText("");
			btn_get_verification.setBackgroundResource(R.drawable.log_get_verification);
		}
	}
	/**
	 * 校验验证码，通过后进入设置提现密码页面
	 */
	private void CheckCaptcha() {
		// Declared final so the listener below can capture it and pass the exact code that was
		// checked to the next screen.
		final String captcha = input_verification.getText().toString().trim();
		if (TextUtils.isEmpty(captcha)) {
			WWUitls.showToastWithMessage(TelvoNoForgetTXPwdActivity.this,getResources().getString(R.string.null_verification));
		} else {
			// The code is checked against the same number and type that were used to request it.
			WWHttpUtils.requestCheckCaptcha(
					TelvoNoForgetTXPwdActivity.this,
					new WWHttpRequestCompleteListener() {
						@Override
						public void onRequestStart() {}
						@Override
						public void onRequestSuccess(ResponseMsg responseMsg) {
							if(responseMsg != null){
								String data = responseMsg.getResponse();
								String message = responseMsg.getMessage();
								if (responseMsg.getResult() == 1 && data != null) {
									// Passes "3" as is_withdraw_password_set along with the
									// checked code; this activity is not finished, so it stays
									// beneath the new screen.
									Intent intent = new Intent(TelvoNoForgetTXPwdActivity.this,TelvoNoSetGetMoneyPwdActivirt.class);
									intent.putExtra("is_withdraw_password_set", "3");
									intent.putExtra("captcha", captcha);
									startActivity(intent);
								} else {
									WWUitls.showToastWithMessage(TelvoNoForgetTXPwdActivity.this, message);
								}
							}
						}
						@Override
						public void onRequestFail(int errorCode) {}
			}, number,type,captcha,true);
		}
	}
}
