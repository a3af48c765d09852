/*
 * Screen for adding a withdrawal bank account. On start it fetches the user's profile and shows
 * the name, which cannot be edited. The user picks a bank in TelvoNoBankListActivity, which
 * returns bank_id and bank_name. The user then types the card number. Save checks the input
 * locally and sends the number with bank_id; the screen closes only when the server reports
 * success.
 */
package com.telvono.android;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ww.entity.UserGetInfo;
import com.ww.wwhttputils.ResponseMsg;
import com.ww.wwhttputils.WWHttpRequestCompleteListener;
import com.ww.wwhttputils.WWHttpUtils;
import com.ww.wwhttputils.WWJsonUtils;
import com.ww.wwutils.WWScreenUtils;
import com.ww.wwutils.WWUitls;

/**
 * 添加银行卡
 * 
 */
public class TelvoNoAddBankActivity extends TelvonoActivity {
	private TextView title_text;
	private TextView title_right_btn;

	private TextView edit_user_name;
	private EditText bank_number;
	private TextView bank_name;
	private TextView btn_chose_bank;
	private ImageView btn_help_blue;

	/**
	 * Filled from the profile response; it is only used to show the name.
	 */
	private UserGetInfo userGetInfo;
	/**
	 * Id of the bank picked in the list screen. It is null until a bank is chosen, and saving is
	 * blocked while it is empty.
	 */
	private String bank_id;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_bank);

		// Views must be bound before listeners are attached and before initData's callback writes
		// the user name.
		initViews();
		setOnClickListener();
		initData();
	}

	/**
	 * 请求网络，获取用户信息并显示用户姓名
	 */
	private void initData() {
		// 请求网络
		WWHttpUtils.requestUserGetinfo(this,
				new WWHttpRequestCompleteListener() {
					@Override
					public void onRequestSuccess(ResponseMsg responseMsg) {
						if (responseMsg != null) {
							String dataString = responseMsg.getResponse();
							String Message = responseMsg.getMessage();
							int result = responseMsg.getResult();
							if (result == 1 && dataString != null) {
								userGetInfo = WWJsonUtils
										.UserGetInfoJsonUtil(dataString);

								// The account holder name comes from the server and is shown in a
								// TextView, so the user cannot type another name.
								edit_user_name.setText(userGetInfo.getName());
							} else {

								WWUitls.showToastWithMessage(
										getApplicationContext(), Message);
							}
						}
					}

					@Override
					public void onRequestStart() {

					}

					@Override
					public void onRequestFail(int responseCode) {

					}
				});
	}

	private void initViews() {
		WWScreenUtils.initScale(findViewById(R.id.root_view_layout));

		title_left_btn_layout = (RelativeLayout) findViewById(R.id.title_left_btn_layout);
		title_right_btn = (TextView) findViewById(R.id.title_right_btn);
		title_right_btn.setVisibility(View.VISIBLE);
		title_right_btn.setText("保存");
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText("添加银行卡");

		edit_user_name = (TextView) findViewById(R.id.edit_user_name);
		bank_number = (EditText) findViewById(R.id.bank_number);
		bank_name = (TextView) findViewById(R.id.bank_name);
		btn_help_blue = (ImageView) findViewById(R.id.btn_help_blue);
		btn_chose_bank = (TextView) findViewById(R.id.btn_chose_bank);

	}

	private void setOnClickListener() {
		title_left_btn_layout.setOnClickListener(this);
		title_right_btn.setOnClickListener(this);
		btn_help_blue.setOnClickListener(this);
		btn_chose_bank.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_right_btn:// 保存
			addbank();
			break;
		case R.id.btn_help_blue:// 帮助说明
			WWUitls.showDialogWithMessage(TelvoNoAddBankActivity.this,
					"出于佣金安全性考虑，您仅可添加您本人的银行账户进行佣金或奖金提现。",
					"提示：");
			break;

		case R.id.btn_chose_bank:// 选择银行
			// Request code 10007 is matched in onActivityResult.
			startActivityForResult(new Intent(TelvoNoAddBankActivity.this,
					TelvoNoBankListActivity.class), 10007);
			break;
		}
	}

	/**
	 * 添加银行卡
	 */
	private void addbank() {
		String bank_code = bank_number.getText().toString().trim();

		// Length is checked first, so an empty number shows the format error rather than the
		// required-fields message. For example, "1234" fails here, while 16 digits with no bank
		// chosen go to the next branch, where only an empty bank_id can still match.
		if (bank_code.length() < 16) {
			WWUitls.showDialogWithMessage(TelvoNoAddBankActivity.this,
					"银行账号格式错误，请重新输入", "提示：");
		} else if (TextUtils.isEmpty(bank_id) || TextUtils.isEmpty(bank_code)) {
			WWUitls.showDialogWithMessage(TelvoNoAddBankActivity.this,
					"本页均为必填信息，请按要求填写", "提示：");
		} else {
			// 网络请求 添加银行卡
			WWHttpUtils.requestUserWithdrawAccountAdd(this,
					new WWHttpRequestCompleteListener() {

						@Override
						public void onRequestSuccess(ResponseMsg responseMsg) {
							// 请求成功
							String dataString = responseMsg.getResponse();
							String message = responseMsg.getMessage();
							int status = responseMsg.getResult();

							if (status == 1 && dataString != null) {
								// On success the screen closes without setting a result for the
								// caller.
								finish();
							} else {
								WWUitls.showToastWithMessage(
										getApplicationContext(), message);
							}
						}

						@Override
						public void onRequestStart() {
							// 请求开始
						}

						@Override
						public void onRequestFail(int responseCode) {
							// 请求失败
						}
					}, bank_code, bank_id);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// resultCode is not checked: any returned Intent replaces the bank id and name, and
		// returning with no data keeps the earlier choice.
		case 10007:
			if (data != null) {
				bank_id = data.getStringExtra("bank_id");
				String name = data.getStringExtra("bank_name");
				bank_name.setText(name);
			}
			break;

		default:
			break;
		}
	}
}
