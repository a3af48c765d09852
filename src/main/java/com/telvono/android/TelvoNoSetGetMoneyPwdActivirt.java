/*
 * Collects a six-digit withdrawal password and sends it to the server, choosing the request by the
 * "is_withdraw_password_set" intent extra. The user types into one EditText whose text is mirrored
 * into six digit boxes. On submit the boxes' tags are joined into the password. Mode "1" checks
 * the current password and, on success, opens this activity again in mode "2" with the entered
 * value as "old_password". Mode "2" changes the password using that value, mode "3" resets it with
 * the "captcha" extra, and any other value sets a first password and returns result 10008 to the
 * caller.
 */
package com.telvono.android;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ww.wwhttputils.ResponseMsg;
import com.ww.wwhttputils.WWHttpRequestCompleteListener;
import com.ww.wwhttputils.WWHttpUtils;
import com.ww.wwutils.WWScreenUtils;
import com.ww.wwutils.WWUitls;

public class TelvoNoSetGetMoneyPwdActivirt extends TelvonoActivity {

	private EditText editText;
	private TextView editText1, editText2, editText3, editText4, editText5,
			editText6;
	/**
	 * Length of the EditText text seen by the previous afterTextChanged call; comparing it with
	 * the new length tells typing from deleting.
	 */
	private int mLastS;

	private TextView btn_forgrt_pwd;
	String is_withdraw_password_set;
	String captcha; // 验证码
	private String old_password; // 旧提现密码
	/**
	 * The six characters last joined from the box tags on a valid submit; sent as the current or
	 * new password, and passed on as "old_password" after a mode "1" check.
	 */
	private String old_get_money_pwd;
	private TextView tv1;// 提示部分的组件
	private TextView title_right_btn;
	private TextView title_text; // 标题
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_set_get_money_pwd);
		initViews();
		setOnClickListener();
	}

	/**
	 * 初始化views
	 */
	private void initViews() {
		WWScreenUtils.initScale(findViewById(R.id.root_view_layout));
		// Read once here; a missing extra is null, matches no mode string, and so takes the
		// first-time-set labels below and the final branch of onBtnClicked.
		is_withdraw_password_set = getIntent().getStringExtra(
				"is_withdraw_password_set");
		captcha = getIntent().getStringExtra("captcha");
		old_password = getIntent().getStringExtra("old_password");

		title_left_btn_layout = (RelativeLayout) findViewById(R.id.title_left_btn_layout);
		title_text = (TextView) this.findViewById(R.id.title_text); // 页面标题
		title_right_btn = (TextView) findViewById(R.id.title_right_btn);
		title_right_btn.setVisibility(View.VISIBLE);
		tv1 = (TextView) findViewById(R.id.tv1);
		btn_forgrt_pwd = (TextView) findViewById(R.id.btn_forgrt_pwd);
		// Only "1" and "2" get their own labels; "3" and every other value share the
		// first-time-set texts and hide the forgot-password link.
		if ("1".equals(is_withdraw_password_set)) {
			title_text.setText("修改提现密码");
			title_right_btn.setText("下一步");
			tv1.setText("输入当前的提现密码");
		} else if ("2".equals(is_withdraw_password_set)) {
			tv1.setText("请设置新的提现密码");
			btn_forgrt_pwd.setVisibility(View.GONE);
			title_right_btn.setText("保存");

		} else {
			title_text.setText("设置提现密码");
			title_right_btn.setText("保存");
			tv1.setText("请设置提现密码，用于领取奖金");
			btn_forgrt_pwd.setVisibility(View.GONE);
		}

		editText = (EditText) findViewById(R.id.p_edit);
		editText1 = (TextView) findViewById(R.id.p_edit_1);
		editText2 = (TextView) findViewById(R.id.p_edit_2);
		editText3 = (TextView) findViewById(R.id.p_edit_3);
		editText4 = (TextView) findViewById(R.id.p_edit_4);
		editText5 = (TextView) findViewById(R.id.p_edit_5);
		editText6 = (TextView) findViewById(R.id.p_edit_6);

		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String txt = editText.getText().toString();
				if (txt == null)
					txt = "";
				// 判断是否为删除最后一位
				final int len = txt.length();
				// Starts false, so a change that leaves the length the same is handled as a
				// deletion.
				boolean isAdd = false;
				if (len > mLastS) {
					isAdd = true;
				} else if (len < mLastS)
					isAdd = false;

				// Each case updates a single box. After typing, the new last character goes into
				// box number len. After deleting, box len+1 is cleared. Example: "123" becomes
				// "12", so len is 2 and isAdd is false, and editText3 is cleared while boxes 1 and
				// 2 keep tags "1" and "2". Lengths above six reach the default case and change no
				// box.
				switch (len) {
				case 0:
					if (!isAdd)
						setPassWordText(editText1, "");
					break;
				case 1:
					if (isAdd)
						setPassWordText(editText1,
								String.valueOf(txt.charAt(len - 1)));
					else
						setPassWordText(editText2, "");
					break;
				case 2:
					if (isAdd)
						setPassWordText(editText2,
								String.valueOf(txt.charAt(len - 1)));
					else
						setPassWordText(editText3, "");
					break;
				case 3:
					if (isAdd)
						setPassWordText(editText3,
								String.valueOf(txt.charAt(len - 1)));
					else
						setPassWordText(editText4, "");
					break;
				case 4:
					if (isAdd)
						setPassWordText(editText4,
								String.valueOf(txt.charAt(len - 1)));
					else
						setPassWordText(editText5, "");
					break;
				case 5:
					if (isAdd)
						setPassWordText(editText5,
								String.valueOf(txt.charAt(len - 1)));
					else
						setPassWordText(editText6, "");
					break;
				case 6:
					if (isAdd)
						setPassWordText(editText6,
								String.valueOf(txt.charAt(len - 1)));
					break;
				default:
				}
				// Saved only after the switch, so the next change is compared against this length.
				mLastS = len;

			}
		});

	}

	/**
	 * 设置点击事件
	 */
	private void setOnClickListener() {
		title_left_btn_layout.setOnClickListener(this);
		btn_forgrt_pwd.setOnClickListener(this);
		title_right_btn.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v); // 返回按钮的点击事件由父类处理
		switch (v.getId()) {
		case R.id.title_right_btn:
			onBtnClicked();
			break;
		case R.id.btn_forgrt_pwd:
			Intent intent_forget = new Intent(TelvoNoSetGetMoneyPwdActivirt.this,
					TelvoNoForgetTXPwdActivity.class);
			startActivity(intent_forget);
			break;
		default:

			break;
		}
	}

	/**
	 * The tag holds the real character that onBtnClicked reads back. The text shows that character
	 * and is replaced by "*" after 240 ms. An empty or null value clears both tag and text.
	 */
	private void setPassWordText(final TextView textView, String num) {
		if (TextUtils.isEmpty(num)) {
			textView.setTag("");
			textView.setText(null);
		} else {
			textView.setTag(num);
			textView.setText(num);
			textView.postDelayed(new Runnable() {
				@Override
				public void run() {
					textView.setText("*");
				}
			}, 240);
		}
	}

	/**
	 * Joins the six tags in box order and skips empty or null ones. A cleared box therefore makes
	 * the string shorter than six and leads to the error toast. A six-character string is sent
	 * with the request that matches the mode.
	 */
	private void onBtnClicked() {
		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append("");
		String tag;
		tag = (String) editText1.getTag();
		if (!TextUtils.isEmpty(tag)) {
			sBuilder.append(tag);
		}
		tag = (String) editText2.getTag();
		if (!TextUtils.isEmpty(tag)) {
			sBuilder.append(tag);
		}
		tag = (String) editText3.getTag();
		if (!TextUtils.isEmpty(tag)) {
			sBuilder.append(tag);
		}
		tag = (String) editText4.getTag();
		if (!TextUtils.isEmpty(tag)) {
			sBuilder.append(tag);
		}
		tag = (String) editText5.getTag();
		if (!TextUtils.isEmpty(tag)) {
			sBuilder.append(tag);
		}
		tag = (String) editText6.getTag();
		if (!TextUtils.isEmpty(tag)) {
			sBuilder.append(tag);
		}
		String txt = sBuilder.toString();
		// Only the length is checked here; the characters' content is not examined.
		if (!TextUtils.isEmpty(txt) && txt.length() == 6) {
			old_get_money_pwd = txt;
			if ("1".equals(is_withdraw_password_set)) {
				// Mode "1" only verifies the entered value as the current password; it does not
				// change anything.
				WWHttpUtils.requestSettingCheckWithdrawPassword(this,
						new WWHttpRequestCompleteListener() {

							@Override
							public void onRequestStart() {

							}

							@Override
							public void onRequestSuccess(
									ResponseMsg responseMsg) {
								if (responseMsg != null) {
									String response = responseMsg
											.getResponse();
									String message = responseMsg
											.getMessage();
									int status = responseMsg.getResult();
									// Success needs result 1 and a non-null response body; any
									// other reply shows the server's message instead.
									if (status == 1 && response != null) {
										// Opens a new instance in mode "2" that carries the
										// verified password. This instance is not finished, so it
										// stays below the new one.
										Intent intent = new Intent(
												TelvoNoSetGetMoneyPwdActivirt.this,
												TelvoNoSetGetMoneyPwdActivirt.class);
										intent.putExtra("old_password",
												old_get_money_pwd);
										intent.putExtra(
												"is_withdraw_password_set", "2");
										startActivity(intent);

									} else {
										WWUitls.showToastWithMessage(
												getApplicationContext(),
												message);
									}
								}
							}

							@Override
							public void onRequestFail(int error_code) {

							}
						}, old_get_money_pwd);
			} else if ("2".equals(is_withdraw_password_set)) {
				// Mode "2" sends the "old_password" extra from the mode "1" step together with the
				// newly entered value.
				WWHttpUtils.requestSettingModifyWithdrawPassword(this,
						new WWHttpRequestCompleteListener() {

							@Override
							public void onRequestStart() {

							}

							@Override
							public void onRequestSuccess(
									ResponseMsg responseMsg) {
								if (responseMsg != null) {
									String response = responseMsg
											.getResponse();
									String message = responseMsg
											.getMessage();
									int status = responseMsg.getResult();
									if (status == 1 && response != null) {
										WWUitls.showToastWithMessage(
												getApplicationContext(),
												"提现密码设置成功");
										Intent intent = new Intent(
												TelvoNoSetGetMoneyPwdActivirt.this,
												TelvoNoSecuritySettingsActivity.class);
										startActivity(intent);
										// Finishes after opening the security settings screen, so
										// this form is removed from the back stack.
										finish();
									} else {
										WWUitls.showToastWithMessage(
												getApplicationContext(),
												message);
									}
								}
							}

							@Override
							public void onRequestFail(int error_code) {

							}
						}, old_password, old_get_money_pwd);
			} else if ("3".equals(is_withdraw_password_set)) {
				// Mode "3" sends the "captcha" extra instead of an old password, together with the
				// new value.
				WWHttpUtils.requestSettingResetWithdrawPassword(this,
						new WWHttpRequestCompleteListener() {

							@Override
							public void onRequestStart() {

							}

							@Override
							public void onRequestSuccess(
									ResponseMsg responseMsg) {
								if (responseMsg != null) {
									String response = responseMsg
											.getResponse();
									String message = responseMsg
											.getMessage();
									int status = responseMsg.getResult();
									if (status == 1 && response != null) {
										WWUitls.showToastWithMessage(
												getApplicationContext(),
												"提现密码设置成功");
										Intent intent = new Intent(
												TelvoNoSetGetMoneyPwdActivirt.this,
												TelvoNoSecuritySettingsActivity.class);
										startActivity(intent);
										finish();
									} else {
										WWUitls.showToastWithMessage(
												getApplicationContext(),
												message);
									}
								}
							}

							@Override
							public void onRequestFail(int error_code) {

							}
						}, captcha, old_get_money_pwd);
			} else {
				// Fallback mode: the same modify request as mode "2", but with an empty old
				// password.
				WWHttpUtils.requestSettingModifyWithdrawPassword(this,
						new WWHttpRequestCompleteListener() {

							@Override
							public void onRequestStart() {

							}

							@Override
							public void onRequestSuccess(
									ResponseMsg responseMsg) {
								if (responseMsg != null) {
									String response = responseMsg
											.getResponse();
									String message = responseMsg
											.getMessage();
									int status = responseMsg.getResult();
									if (status == 1 && response != null) {
										WWUitls.showToastWithMessage(
												getApplicationContext(),
												"提现密码设置成功");
										Intent intent = new Intent();
										intent.putExtra("success", true);
										
										// Returns result code 10008 with "success" set to true to
										// the activity that started this one, instead of opening
										// the security settings screen.
										setResult(10008, intent);
										finish();
									} else {
										WWUitls.showToastWithMessage(
												getApplicationContext(),
												message);
									}
								}
							}

							@Override
							public void onRequestFail(int error_code) {

							}
						}, "", old_get_money_pwd);
			}

		} else {
			WWUitls.showToastWithMessage(TelvoNoSetGetMoneyPwdActivirt.this,
					"密码输入错误，应为6位数字，请重新填写");
		}
	}

}
