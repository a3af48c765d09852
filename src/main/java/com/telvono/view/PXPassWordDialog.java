/*
 * Collects a six-digit payment PIN through one input field that is mirrored into six display
 * boxes, and hands the result to a PassWordDialogInterface. afterTextChanged compares the new
 * input length with the previous one held in mLastS to decide which box to fill or clear.
 * setPassWordText keeps the real digit in the box's tag and masks the visible text. On a button
 * press, onBtnClicked rebuilds the PIN from the six tags, so the tags, not the input field, are
 * what reach the listener.
 */
package com.telvono.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ww.wwutils.WWScreenUtils;
import com.ww.wwutils.WWUitls;
import com.telvono.android.R;

public class PXPassWordDialog extends Dialog implements View.OnClickListener {

	public interface PassWordDialogInterface {
		public void onPassWordDialogCancel(String passWord);

		public void onPassWordDialogCommit(String passWord);
	}

	private TextView editText1;
	private TextView editText2;
	private TextView editText3;
	private TextView editText4;
	private TextView editText5;
	private TextView editText6;
	private TextView msgTextView;
	private EditText editText;
	private TextView okTextView;

	private PassWordDialogInterface passWordDialogInterface;
	private Context context;
	private String msgText;
	private String btnTitle;

	/**
	 * Input length seen at the end of the previous afterTextChanged call; it starts at 0 and
	 * drives the increase/decrease decision.
	 */
	private int mLastS;

	public PXPassWordDialog(Context context, int theme) {
		super(context, theme);
		setOwnerActivity((Activity) context);
		this.context=context;
	}

	public PXPassWordDialog(Context context) {
		super(context);
		setOwnerActivity((Activity) context);
		this.context=context;
	}
	
	public PXPassWordDialog(Context context,String button) {
		super(context,R.style.sns_share_dialog);
		setOwnerActivity((Activity) context);
		this.btnTitle=button;
		this.context=context;
	}

	public PXPassWordDialog(Context context, int theme, String message, String button) {
		super(context, theme);
		setOwnerActivity((Activity) context);
		this.msgText = message;
		this.btnTitle = button;
		this.context=context;
	}

	public void setPassWordDialogInterface(PassWordDialogInterface dialogInterface) {
		this.passWordDialogInterface = dialogInterface;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_view_password);

		WWScreenUtils.initScale(findViewById(R.id.root_view_layout));
		editText1 = (TextView) findViewById(R.id.p_edit_1);
		editText2 = (TextView) findViewById(R.id.p_edit_2);
		editText3 = (TextView) findViewById(R.id.p_edit_3);
		editText4 = (TextView) findViewById(R.id.p_edit_4);
		editText5 = (TextView) findViewById(R.id.p_edit_5);
		editText6 = (TextView) findViewById(R.id.p_edit_6);
		msgTextView = (TextView) findViewById(R.id.p_msg_text);
		okTextView = (TextView) findViewById(R.id.btn_commit);
		editText = (EditText) findViewById(R.id.p_edit);

		// msgText is only set by the four-argument constructor, so the other constructors always
		// take the hidden branch.
		if (!TextUtils.isEmpty(msgText)) {
			msgTextView.setText(msgText);
		}else{
			msgTextView.setVisibility(View.GONE);
			msgTextView.setText("");
		}

		// btnTitle comes from the two constructors that take a button label; otherwise the default
		// confirm label is used.
		if (!TextUtils.isEmpty(btnTitle)) {
			okTextView.setText(btnTitle);
		}else{
			okTextView.setText("确认");
		}

		findViewById(R.id.btn_cancel).setOnClickListener(this);
		findViewById(R.id.btn_commit).setOnClickListener(this);

		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String code = editText.getText().toString();
				if (code == null)
					code = "";
				int mCurentIndex = code.length();
				boolean increase = false; // 表示输入状态
				// When the length is unchanged, increase stays false and the switch clears the box
				// after the current length, just as for a deletion.
				if (mCurentIndex > mLastS) {
					increase = true;
				} else if (mCurentIndex < mLastS) {
					increase = false;
				}
				// The new length picks the box. On growth to n, the n-th box gets the last typed
				// character; on shrink to n, box n+1 is cleared. Typing '1' then '2' fills box 1
				// and then box 2, and one backspace brings the length to 1 and empties box 2.
				// Lengths above 6 hit default and change no box.
				switch (mCurentIndex) {
				case 6:
					if (increase) {
						setPassWordText(editText6, String.valueOf(code.charAt(mCurentIndex - 1)));
					}

					break;
				case 5:
					if (increase) {
						setPassWordText(editText5, String.valueOf(code.charAt(mCurentIndex - 1)));
					} else {
						setPassWordText(editText6, "");
					}

					break;
				case 4:
					if (increase) {
						setPassWordText(editText4, String.valueOf(code.charAt(mCurentIndex - 1)));
					} else {
						setPassWordText(editText5, "");
					}

					break;
				case 3:
					if (increase) {
						setPassWordText(editText3, String.valueOf(code.charAt(mCurentIndex - 1)));
					} else {
						setPassWordText(editText4, "");
					}

					break;
				case 2:
					if (increase) {
						setPassWordText(editText2, String.valueOf(code.charAt(mCurentIndex - 1)));
					} else {
						setPassWordText(editText3, "");
					}

					break;
				case 1:
					if (increase) {
						setPassWordText(editText1, String.valueOf(code.charAt(mCurentIndex - 1)));
					} else {
						setPassWordText(editText2, "");
					}

					break;
				case 0:
					if (!increase) {
						setPassWordText(editText1, "");
					}
					break;

				default:
					break;
				}
				mLastS = mCurentIndex;
			}
		});
	}

	/**
	 * An empty value clears both tag and text, which removes that digit from what onBtnClicked
	 * collects.
	 */
	private void setPassWordText(final TextView textView, String value) {
		if (TextUtils.isEmpty(value)) {
			textView.setTag("");
			textView.setText(null);
		} else {
			textView.setTag(value);
			textView.setText(value);
			// The digit stays visible for 240 ms before being replaced by an asterisk; the tag
			// keeps the real value.
			textView.postDelayed(new Runnable() {
				@Override
				public void run() {
					textView.setText("*");
				}
			}, 240);
		}
	}

	/**
	 * postion 0 means cancel and 1 means commit. Empty tags are skipped, so the collected string
	 * is only as long as the filled boxes.
	 */
	private void onBtnClicked(int postion) {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("");
		String edit1 = (String) editText1.getTag();
		if (!TextUtils.isEmpty(edit1)) {
			stringBuilder.append(edit1);
		}
		String edit2 = (String) editText2.getTag();
		if (!TextUtils.isEmpty(edit2)) {
			stringBuilder.append(edit2);
		}
		String edit3 = (String) editText3.getTag();
		if (!TextUtils.isEmpty(edit3)) {
			stringBuilder.append(edit3);
		}
		String edit4 = (String) editText4.getTag();
		if (!TextUtils.isEmpty(edit4)) {
			stringBuilder.append(edit4);
		}
		String edit5 = (String) editText5.getTag();
		if (!TextUtils.isEmpty(edit5)) {
			stringBuilder.append(edit5);
		}
		String edit6 = (String) editText6.getTag();
		if (!TextUtils.isEmpty(edit6)) {
			stringBuilder.append(edit6);
		}

		// With no listener set, neither button closes the dialog or reports anything.
		if (null != passWordDialogInterface) {
			if (postion == 0) {
				// Cancel closes first and then reports whatever partial input was collected.
				this.cancel();
				passWordDialogInterface.onPassWordDialogCancel(stringBuilder.toString());
			} else if (postion == 1) {
				String inString = stringBuilder.toString();
				// Commit requires exactly six collected characters; with fewer, the dialog stays
				// open and shows a toast instead.
				if (!TextUtils.isEmpty(inString) && inString.length() == 6) {
					this.cancel();
					passWordDialogInterface.onPassWordDialogCommit(stringBuilder.toString());
				} else {
					WWUitls.showToastWithMessage(context, "支付密码必须是6位数字组成，请确认后再输入。");
					return;
				}

			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			onBtnClicked(0);
			break;
		case R.id.btn_commit:
			onBtnClicked(1);
			break;
		default:
			break;
		}
	}
}
