/*
 * Shows a six-digit start-password screen that works in one of two modes chosen by the
 * "action_type" intent extra: mode 1 sets or changes the password with a second confirming entry,
 * and mode 2 checks an entry against the stored MD5 hash. Typing goes into a single EditText whose
 * TextWatcher copies each new digit into one of six display cells and keeps that digit in the
 * cell's tag. After every change, onBtnClicked rebuilds the password from those tags and acts on
 * it 200 ms after the sixth digit arrives. State shared across these steps is mLastS, the previous
 * text length, and first_pwd, which holds the first entry until it is confirmed.
 */
package com.telvono.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ww.wwutils.PreferencesUtil;
import com.ww.wwutils.WWScreenUtils;
import com.ww.wwutils.WWUitls;

public class TelvoNoStartActivity extends Activity implements
		View.OnClickListener {
	
	private Context context;
	// title
	private TextView title_text;
	private TextView editText1;
	private TextView editText2;
	private TextView editText3;
	private TextView editText4;
	private TextView editText5;
	private TextView editText6;
	private RelativeLayout title_left_btn_layout;
	
	/**
	 * Mode from the intent: 1 sets or changes the password, 2 verifies it. Any other value,
	 * including the default 0, keeps the layout's title, and a full six-digit entry then does
	 * nothing.
	 */
	private int actionType;
	/**
	 * Starts from the "first_pwd" extra. While it is empty, the first full entry in mode 1 is
	 * stored here and the user is asked to type it again.
	 */
	private String first_pwd;
	private TextView tv1;
	private EditText editText;
	
	private TextView btn_forgrt_pwd;
	
	/**
	 * Length of the input text at the previous afterTextChanged, used to tell a typed digit from a
	 * deletion.
	 */
	private int mLastS; 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_start);
		initViews();
		setOnClickListener();
	}

	// 初始化控件
	private void initViews() {
		// 缩放适配
		WWScreenUtils.initScale(findViewById(R.id.root_view_layout));
		
		actionType = getIntent().getIntExtra("action_type", 0);
		first_pwd = getIntent().getStringExtra("first_pwd");
		
		title_text = (TextView) findViewById(R.id.title_text);
		editText1 = (TextView) findViewById(R.id.p_edit_1);
		editText2 = (TextView) findViewById(R.id.p_edit_2);
		editText3 = (TextView) findViewById(R.id.p_edit_3);
		editText4 = (TextView) findViewById(R.id.p_edit_4);
		editText5 = (TextView) findViewById(R.id.p_edit_5);
		editText6 = (TextView) findViewById(R.id.p_edit_6);
		title_left_btn_layout = (RelativeLayout) findViewById(R.id.title_left_btn_layout);
		tv1 = (TextView) findViewById(R.id.tv1);
		editText = (EditText) findViewById(R.id.p_edit);
		btn_forgrt_pwd = (TextView) findViewById(R.id.btn_forgrt_pwd);
		
		if (actionType == 1) {
			// A status of "1" means a start password is already saved; this class writes "1" after
			// a successful set and "0" on the forgot path.
			if (PreferencesUtil.getStartStatu(this).equals("1")) {
				title_text.setText("修改启动密码");
				tv1.setText("请输入启动密码");
			}else {
				title_text.setText("设置启动密码");
				tv1.setText("请输入启动密码");
			}
			findViewById(R.id.title_left_btn_layout).setVisibility(View.VISIBLE);
		}else if (actionType == 2) {
			title_text.setText("输入启动密码");
			tv1.setText("请输入启动密码");
			btn_forgrt_pwd.setVisibility(View.VISIBLE);
			// In verify mode the back button is hidden and onKeyDown swallows Back, so the screen
			// closes only on a correct password or through the forgot dialog.
			findViewById(R.id.title_left_btn_layout).setVisibility(View.GONE);
		}
		
		editText.addTextChangedListener(new EditListener());
	}
 
	class EditListener implements TextWatcher{
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		//  检测变化
		@Override
		public void afterTextChanged(Editable s) {
			String pass = editText.getText().toString();
			if (pass == null) {
				pass = "";
			}
			// When the length is unchanged, isAdd stays false and the change is handled like a
			// deletion. For example, going from 3 to 3 clears cell 4.
			boolean isAdd = false;
			int length = pass.length();
			if (length>mLastS) {
				isAdd = true;
			}else if (length<mLastS) {
				isAdd = false;
			}
			// On an addition, the cell matching the new length shows the last character, so "12"
			// puts '2' in cell 2. On a deletion down to length n, cell n+1 is emptied, so
			// backspace from 3 to 2 clears cell 3. Lengths above 6 change no cell, and only one
			// cell is touched per change.
			switch (length) {
			case 0:
				if (!isAdd) {
					setPassWordText(editText1, "");
				}
				break;
			case 1:
				if (isAdd) {
					setPassWordText(editText1, String.valueOf(pass.charAt(length-1)));
				}else {
					setPassWordText(editText2, "");
				}
				break;
			case 2:
				if (isAdd) {
					setPassWordText(editText2, String.valueOf(pass.charAt(length-1)));
				}else {
					setPassWordText(editText3, "");
				}
				break;
			case 3:
				if (isAdd) {
					setPassWordText(editText3, String.valueOf(pass.charAt(length-1)));
				}else {
					setPassWordText(editText4, "");
				}
				break;
			case 4:
				if (isAdd) {
					setPassWordText(editText4, String.valueOf(pass.charAt(length-1)));
				}else {
					setPassWordText(editText5, "");
				}
				break;
			case 5:
				if (isAdd) {
					setPassWordText(editText5, String.valueOf(pass.charAt(length-1)));
				}else {
					setPassWordText(editText6, "");
				}
				break;
			case 6:
				if (isAdd) {
					setPassWordText(editText6, String.valueOf(pass.charAt(length-1)));	
				}
				break;
			default:
				break;
			}
			// Stored before onBtnClicked runs, because its reset calls setText(""), which
			// re-enters this watcher and must compare against the current length.
			mLastS = length;
			onBtnClicked();
		}
	}

	// 设置监听器
	private void setOnClickListener() {
		title_left_btn_layout.setOnClickListener(this);
		
		btn_forgrt_pwd.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn_layout:
			finish();
			break;
		case R.id.btn_forgrt_pwd:
			new AlertDialog.Builder(this).setTitle("提示：").setMessage("忘记启动密码，需重新登录并设置").setNegativeButton("确定", new android.content.DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
				// Forgetting the password clears the token, turns the start password off ("0") and
				// resets the pause time to 0, then opens the login screen and closes this one.
				PreferencesUtil.cleanToken(TelvoNoStartActivity.this);
					
					PreferencesUtil.saveStartStatu(TelvoNoStartActivity.this, "0");
					
					PreferencesUtil.savePauseTime(TelvoNoStartActivity.this, 0L);
					
					Intent intent = new Intent(TelvoNoStartActivity.this, TelvoNoLoginActivity.class);
					startActivity(intent);
					finish();
				
				}
			}).setNeutralButton("取消", null).create().show();
			break;

		default:
			break;
		}
	}

	
	
	//阻止返回键的关闭
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (actionType == 2) {
			if ((keyCode == KeyEvent.KEYCODE_BACK)) {
				return true;
			}
			return super.onKeyDown(keyCode, event);
		}else { 
			return super.onKeyDown(keyCode, event);
		}
	}
	
	/**
	 * The tag, not the text, is what onBtnClicked reads back. An empty tag marks the cell as
	 * having no digit and switches it to the empty background.
	 */
	private void setPassWordText(TextView et,String tag) {
		if (TextUtils.isEmpty(tag)) {
			et.setTag("");
			et.setBackgroundResource(R.drawable.num_03_xxh);
		}else {
			et.setTag(tag);
			et.setText(tag);
			et.setBackgroundResource(R.drawable.num_01_on_xxh);
		}
	}
	// 按钮响应事件
	private void onBtnClicked() {
		// Joins the non-empty tags of cells 1 to 6 in order. Cells never filled have a null tag,
		// which TextUtils.isEmpty treats as empty.
		final StringBuilder sb = new StringBuilder();
		sb.append("");
		String et1 = (String) editText1.getTag();
		if (!TextUtils.isEmpty(et1)) {
			sb.append(et1);
		}
		String et2 = (String) editText2.getTag();
		if (!TextUtils.isEmpty(et2)) {
			sb.append(et2);
		}
		String et3 = (String) editText3.getTag();
		if (!TextUtils.isEmpty(et3)) {
			sb.append(et3);
		}
		String et4 = (String) editText4.getTag();
		if (!TextUtils.isEmpty(et4)) {
			sb.append(et4);
		}
		String et5 = (String) editText5.getTag();
		if (!TextUtils.isEmpty(et5)) {
			sb.append(et5);
		}
		String et6 = (String) editText6.getTag();
		if (!TextUtils.isEmpty(et6)) {
			sb.append(et6);
		}
		final String password = sb.toString();
		if (!TextUtils.isEmpty(password)) {
			// Acts only when all six cells hold a digit. The 200 ms post lets the sixth digit show
			// before the cells reset or the screen closes.
			if (password.length() == 6) {
				editText.postDelayed(new Runnable() {
					public void run() {
						if (actionType == 1) {
							if (TextUtils.isEmpty(first_pwd)) {
								first_pwd = password;
								tv1.setText("请再次输入");
								// Clearing the input fires the watcher with length 0 against
								// mLastS 6, which clears only cell 1, so all six cells are reset
								// explicitly.
								editText.setText("");
								setPassWordText(editText1, "");
								setPassWordText(editText2, "");
								setPassWordText(editText3, "");
								setPassWordText(editText4, "");
								setPassWordText(editText5, "");
								setPassWordText(editText6, "");
								return;
							}
							if (first_pwd.equals(password)) {
								WWUitls.showToastWithMessage(context, "启动密码设置成功");
								// Only the MD5 of the digits is persisted, together with status
								// "1", which later makes mode 1 show "change" instead of "set".
								PreferencesUtil.saveStartPassward(context, WWUitls.MD5(password));
								PreferencesUtil.saveStartStatu(context, "1");
								finish();
							}else {
								WWUitls.showToastWithMessage(context, "两次输入密码不一致，请重新输入");
								editText.setText("");
								setPassWordText(editText1, "");
								setPassWordText(editText2, "");
								setPassWordText(editText3, "");
								setPassWordText(editText4, "");
								setPassWordText(editText5, "");
								setPassWordText(editText6, "");
							}
						}else if (actionType == 2) {
							// Verification hashes the entry the same way and compares it with the
							// saved hash. A match closes the screen; a mismatch shows a toast and
							// clears the entry for another try.
							if (PreferencesUtil.getStartPassward(context).equals(WWUitls.MD5(password))) {
								finish();
							}else {
								WWUitls.showToastWithMessage(context, "启动密码错误，请重新输入");
								editText.setText("");
								setPassWordText(editText1, "");
								setPassWordText(editText2, "");
								setPassWordText(editText3, "");
								setPassWordText(editText4, "");
								setPassWordText(editText5, "");
								setPassWordText(editText6, "");
							}
						}
					}
				}, 200);
			}
		}
	}
}
