/*
 * Lets the user change the login password. The title bar's right button calls commit, which checks
 * both fields locally and then sends the old and new passwords in one request, while a toggle
 * unmasks only the new-password field. title_left_btn_layout is declared in TelvonoActivity, and
 * every click goes to TelvonoActivity.onClick before this class's switch.
 */
package com.telvono.android;

import android.os.Bundle;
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
import com.ww.wwutils.WWScreenUtils;
import com.ww.wwutils.WWUitls;

/**
 * 修改密码
 */
public class TelvoNoModifyLoginPwdActivity extends TelvonoActivity {

	TextView title_text;
	TextView title_right_btn;
	EditText old_login_pwd;
	EditText new_login_pwd;
	RelativeLayout btn_see_passward;
	Button btn_see;

	/**
	 * Starts false, which matches the field's initial masked state.
	 */
	boolean seePassward;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_login_pwd);
		initViews();
		setOnClickListener();
	}

	private void initViews() {
		WWScreenUtils.initScale(findViewById(R.id.root_view_layout));

		// The field is inherited, so its clicks are handled only by the super.onClick call.
		title_left_btn_layout = (RelativeLayout) findViewById(R.id.title_left_btn_layout);
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText("修改登录密码");
		title_right_btn = (TextView) findViewById(R.id.title_right_btn);
		title_right_btn.setVisibility(View.VISIBLE);
		title_right_btn.setText("确认");

		old_login_pwd = (EditText) findViewById(R.id.old_login_pwd);
		new_login_pwd = (EditText) findViewById(R.id.new_login_pwd);

		btn_see_passward = (RelativeLayout) findViewById(R.id.btn_see_passward);
		btn_see = (Button) findViewById(R.id.btn_see);

	}

	private void setOnClickListener() {
		title_left_btn_layout.setOnClickListener(this);
		title_right_btn.setOnClickListener(this);

		btn_see_passward.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		/* 提交修改 */
		case R.id.title_right_btn:
			commit();
			break;
		// 查看密码
		case R.id.btn_see_passward:
			seePassward = !seePassward;
			if (seePassward) {// 查看密码
				btn_see.setBackgroundResource(R.drawable.btn_show_password);// 圆圈背景图
				new_login_pwd
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());// 显示密码
			} else {
				btn_see.setBackgroundResource(R.drawable.btn_show_password_off_xxh);// 圆圈背景图
				new_login_pwd
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());// 隐藏密码
			}
			break;
		}
	}

	/**
	 * 提交修改
	 */
	private void commit() {
		// Both values are trimmed, so surrounding spaces do not count toward length. An empty new
		// password has length 0 and fails the first 6-to-32 check, which shows the "请输入6~32位新密码"
		// message.
		String old_pwd = old_login_pwd.getText().toString().trim();
		String new_pwd = new_login_pwd.getText().toString().trim();
		if (TextUtils.isEmpty(old_pwd)) {
			WWUitls.showToastWithMessage(this,"请输入当前密码");
			return;
		}
		if (!TextUtils.isEmpty(old_pwd)) {
			if (new_pwd.length() < 6 || new_pwd.length() > 32) {
				WWUitls.showToastWithMessage(
						this,
						"请输入6~32位新密码");
				return;
			}
			if (!TextUtils.isEmpty(new_pwd)) {
				if (new_pwd.length() < 6 || new_pwd.length() > 32) {
					WWUitls.showToastWithMessage(
							this,
							getResources().getString(R.string.err_new_max_password));
					return;
				}
			} else {
				WWUitls.showToastWithMessage(
						this,
						getResources().getString(R.string.null_new_password));
				return;
			}
		} else {
			WWUitls.showToastWithMessage(this,
							getResources().getString(R.string.null_old_password));
			return;
		}

		//修改密码
		WWHttpUtils.requestUserModifyPassword(this, new WWHttpRequestCompleteListener() {

			@Override
			public void onRequestStart() {

			}

			@Override
			public void onRequestSuccess(ResponseMsg responseMsg) {

				// Status 1 with a body toasts success and closes the screen. Any other delivered
				// response is shown as a wrong current password, and transport failures show
				// nothing.
				if (responseMsg != null) {
					String data = responseMsg.getResponse();
					int status = responseMsg.getResult();

					if ((status == 1) && (data != null)) {

						WWUitls
								.showToastWithMessage(TelvoNoModifyLoginPwdActivity.this
										.getApplicationContext(), "修改密码成功");
						finish();
					} else {

						WWUitls
								.showToastWithMessage(TelvoNoModifyLoginPwdActivity.this
										.getApplicationContext(), "你输入的当前密码错误，请重新输入");

					}
				}
			}

			@Override
			public void onRequestFail(int errorCode) {

			}

		}, old_pwd, new_pwd);

	}
}
