/*
 * Runs the screen where a user claims part of a task. `initViews` reads the task id, the task
 * type, the minimum amount (`startPoint`) and the total amount (`totalSize`) from the launching
 * Intent, and shows the minimum with a unit. While the user types an amount,
 * `TaskNumberTextWatcher` rewrites the text in place. The commit click sends a claim request only
 * if the agreement radio button is checked and the amount lies between the minimum and the total.
 * A success response code logs an analytics event chosen by task type and closes the screen.
 */
package com.telvono.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.ww.wwhttputils.ResponseMsg;
import com.ww.wwhttputils.WWHttpRequestCompleteListener;
import com.ww.wwhttputils.WWHttpUtils;
import com.ww.wwutils.WWScreenUtils;
import com.ww.wwutils.WWUitls;
import com.telvono.view.SpannableTextView;

import java.util.HashMap;

/**
 * <p>
 * Description:认领任务Activity
 * </p>
 * 
 */
public class TelvoNoClaimTask2Activity extends TelvonoActivity {
	private TextView title_text ;
	private Context mContext;
	private ClickListenerImpl mClickListenerImpl;
	private String taskType;
	private String taskid = null;
	private String startPoint = null;
	private String totalSize = null;
	private SpannableTextView mStartPointTextView;
	private EditText mTaskNumberEditText;
	private Button mCommitButton;
	private TaskNumberTextWatcher mTaskNumberTextWatcher;
	// 协议选中box和协议text
	private RadioButton mRadioButton;
	private TextView mXieyiTextView;
	/**
	 * The only response code treated as a successful claim; any other code shows claimTasktip4.
	 */
	private final String SUC = "SUCC0304";
	/**
	 * Mirrors the radio button's checked state and starts true to match `setChecked(true)` in
	 * `initViews`.
	 */
	private boolean radioButtonFlag = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_claimtask_2);
		initViews();
	}

	private void initViews() {
		mContext = this;
		// Any extra may be null; `startPoint` and `totalSize` are checked for emptiness on commit,
		// while `taskType` is read only in the success callback.
		taskType = getIntent().getStringExtra("taskType");
		taskid = getIntent().getStringExtra("taskid");
		startPoint = getIntent().getStringExtra("startPoint");
		totalSize = getIntent().getStringExtra("totalSize");
		mClickListenerImpl = new ClickListenerImpl();
		mTaskNumberTextWatcher = new TaskNumberTextWatcher();
		WWScreenUtils.initScale(findViewById(R.id.root_view_layout));

		title_left_btn_layout = (RelativeLayout) findViewById(R.id.title_left_btn_layout);
		title_left_btn_layout.setOnClickListener(mClickListenerImpl);

		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setVisibility(View.VISIBLE);

		title_text.setText("认领任务");

		mStartPointTextView = (SpannableTextView) findViewById(R.id.claimTask2startPointTextView);
		mStartPointTextView.setContentText(startPoint);
		mStartPointTextView.setUnitText("万元");

		mTaskNumberEditText = (EditText) findViewById(R.id.claimTask2EditText);
		// The phone keypad allows characters other than digits; the text watcher below handles
		// only the dot and leading-zero cases.
		mTaskNumberEditText.setInputType(InputType.TYPE_CLASS_PHONE);
		mTaskNumberEditText.addTextChangedListener(mTaskNumberTextWatcher);

		mCommitButton = (Button) findViewById(R.id.claimTask2Button);
		mCommitButton.setOnClickListener(mClickListenerImpl);
		// 协议选中box和协议text
		mRadioButton = (RadioButton) findViewById(R.id.claimTask2RadioButton);
		mRadioButton.setChecked(true);
		mRadioButton.setOnClickListener(mClickListenerImpl);
		mXieyiTextView = (TextView) findViewById(R.id.claimTask2XieyiTextView);
		mXieyiTextView.setOnClickListener(mClickListenerImpl);
	}

	private class ClickListenerImpl implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_left_btn_layout:
				finish();
				break;
			// 认领任务
			case R.id.claimTask2Button:
				// With the agreement unchecked, a commit click does nothing at all, not even a
				// toast.
				if (mRadioButton.isChecked()) {

					System.out.println("---> startPoint="+startPoint+",totalSize="+totalSize+",mTaskNumberEditText.getText().toString().trim())="+mTaskNumberEditText.getText().toString().trim());
					
					// All three values must be non-empty after trimming, otherwise the "enter
					// content" toast is shown.
					if (!TextUtils.isEmpty(startPoint)
							&& !TextUtils.isEmpty(totalSize)
							&& !TextUtils.isEmpty(mTaskNumberEditText.getText()
									.toString().trim())) {
						float startPointValue = WWUitls.string2Float(startPoint);
						float totalSizeValue = WWUitls.string2Float(totalSize);
						float taskNumberValue = WWUitls
								.string2Float(mTaskNumberEditText.getText()
										.toString().trim());
						// The bounds are inclusive: with startPoint "5" and totalSize "100", 3
						// shows tip1, 150 shows tip2, and 5, 50 or 100 go on to the request;
						// `break` leaves the switch and skips the request.
						if (taskNumberValue < startPointValue) {
							WWUitls.showToastWithMessage(
									mContext,
									getResources().getString(
											R.string.claimTasktip1));
							break;
						} else if (taskNumberValue > totalSizeValue) {
							WWUitls.showToastWithMessage(
									mContext,
									getResources().getString(
											R.string.claimTasktip2));
							break;
						}
						// The server receives the trimmed text as typed, not the parsed float.
						WWHttpUtils.requestTaskClaim(mContext,
								new WWHttpRequestCompleteListener() {
									@Override
									public void onRequestSuccess(
											ResponseMsg responseMsg) {
										// `onRequestStart` and `onRequestFail` are empty, so a
										// failed request gives the user no message.
										if (SUC.equals(responseMsg.getCode())) {
											// Only "1" and "2" log an event; any other type skips
											// the event but still shows the success toast and
											// finishes.
											if (taskType.equals("1")) {
												HashMap<String, String> map = new HashMap<String, String>();
												map.put("type", "信托＆资管");
												MobclickAgent
														.onEvent(mContext,
																"receiveTaskID",
																map);
											} else if (taskType.equals("2")) {
												HashMap<String, String> map = new HashMap<String, String>();
												map.put("type",
														"阳光私募＆PE＆VC");
												MobclickAgent
														.onEvent(mContext,
																"receiveTaskID",
																map);
											}

											WWUitls.showToastWithMessage(
													mContext,
													getResources().getString(
															R.string.claimTasktip3));
											finish();
										} else {
											WWUitls.showToastWithMessage(
													mContext,
													getResources().getString(
															R.string.claimTasktip4));
										}
									}

									@Override
									public void onRequestStart() {
									}

									@Override
									public void onRequestFail(int errorCode) {
									}
								}, taskid, mTaskNumberEditText.getText()
										.toString().trim());
					} else {
						WWUitls.showToastWithMessage(mContext, "请您输入内容");
					}
				}

				break;
			// 协议选中box和协议text
			case R.id.claimTask2RadioButton:
				// A checked `RadioButton` does not uncheck itself on click, so this flag supplies
				// the toggle and is pushed back into the button.
				radioButtonFlag = !radioButtonFlag;

				if (radioButtonFlag) {
					mRadioButton.setChecked(true);
					// Only the background changes; the button stays clickable, and the `isChecked`
					// test in the commit case does the gating.
					mCommitButton
							.setBackgroundResource(R.drawable.log_login);
				} else {
					mRadioButton.setChecked(false);
					mCommitButton
							.setBackgroundResource(R.drawable.btn_gray_button);
				}

				break;
			case R.id.claimTask2XieyiTextView:
				Intent intent = new Intent(mContext, TelvoNoWebViewActivity.class);
				intent.putExtra("title_text", "云介服务协议");
				intent.putExtra("url", "webview/service_contract.html");
				startActivity(intent);
				break;

			default:
				break;
			}
		}

	}

	private class TaskNumberTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Keeps at most two digits after the first dot: "12.345" has length 6 and the dot at
			// 2, 6-1-2=3 > 2, so it is cut to "12.34". `setText` re-enters this method with the
			// shorter text, and the cursor is moved to the end.
			if (s.toString().contains(".")) {
				if (s.length() - 1 - s.toString().indexOf(".") > 2) {
					s = s.toString().subSequence(0,
							s.toString().indexOf(".") + 3);
					mTaskNumberEditText.setText(s);
					mTaskNumberEditText.setSelection(s.length());
				}
			}
			// `substring(0)` is the whole trimmed text, so only a lone "." matches; it becomes
			// "0." with the cursor after the dot at position 2.
			if (s.toString().trim().substring(0).equals(".")) {
				s = "0" + s;
				mTaskNumberEditText.setText(s);
				mTaskNumberEditText.setSelection(2);
			}

			// A leading zero followed by anything but a dot is cut back to "0", so "05" becomes
			// "0" while "0.5" stays. Each rewrite produces text that passes all three checks, so
			// the re-entered call changes nothing further.
			if (s.toString().startsWith("0")
					&& s.toString().trim().length() > 1) {
				if (!s.toString().substring(1, 2).equals(".")) {
					mTaskNumberEditText.setText(s.subSequence(0, 1));
					mTaskNumberEditText.setSelection(1);
					return;
				}
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}

	}
}
