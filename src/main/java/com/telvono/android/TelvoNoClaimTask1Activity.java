/*
 * Lets the user claim a task by typing a number from 1 to 9 and sending it with the intent's
 * "taskid" to WWHttpUtils.requestTaskClaim. Claiming is allowed only while the agreement radio
 * button is checked; tapping it flips a flag that drives both its checked state and the commit
 * button's background. A success code closes the screen after logging an analytics event, and any
 * other code shows a failure message. The agreement text opens a web view.
 */
package com.telvono.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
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

import java.util.HashMap;

/**
 * 认领任务
 */
public class TelvoNoClaimTask1Activity extends TelvonoActivity {

	private Context mContext;

	private TextView title_text;

	/**
	 * Passed unchanged to the claim request alongside the typed number.
	 */
	private String taskid = null;

	private EditText mTaskNumberEditText;
	
	private Button mCommitButton;
	
	private ClickListenerImpl mClickListenerImpl;
	
	private RadioButton mRadioButton;
	
	private TextView mXieyiTextView;

	/**
	 * Response code that counts as a successful claim.
	 */
	private final String SUC = "SUCC0304";
	
	/**
	 * Tracks agreement state separately, because tapping an already checked RadioButton does not
	 * uncheck it by itself. It starts true to match setChecked(true) in initViews.
	 */
	private boolean radioButtonFlag = true;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_claimtask_1);
		initViews();
	}

	private void initViews() {
		mContext = this;

		taskid = getIntent().getStringExtra("taskid");

		mClickListenerImpl = new ClickListenerImpl();
		
		WWScreenUtils.initScale(findViewById(R.id.root_view_layout));

		title_left_btn_layout = (RelativeLayout) findViewById(R.id.title_left_btn_layout);
		title_left_btn_layout.setOnClickListener(mClickListenerImpl);

		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setVisibility(View.VISIBLE);
		title_text.setText("认领任务");

		mTaskNumberEditText = (EditText) findViewById(R.id.claimTask1EditText);
		// Restricts input to the ten digits, so no sign, decimal point or space can be typed.
		mTaskNumberEditText.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
		
		mCommitButton = (Button) findViewById(R.id.claimTask1Button);
		mCommitButton.setOnClickListener(mClickListenerImpl);
		
		mRadioButton = (RadioButton) findViewById(R.id.claimTask1RadioButton);
		mRadioButton.setChecked(true);
		mRadioButton.setOnClickListener(mClickListenerImpl);
		
		mXieyiTextView = (TextView)findViewById(R.id.claimTask1XieyiTextView);
		mXieyiTextView.setOnClickListener(mClickListenerImpl);
	}
	
	private class ClickListenerImpl implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			
			case R.id.title_left_btn_layout: {
				TelvoNoClaimTask1Activity.this.finish();
				break;
			}
			case R.id.claimTask1Button: {
				// While the agreement is unchecked, a commit tap does nothing and shows no
				// message.
				if (mRadioButton.isChecked()) {
					String inputString = mTaskNumberEditText.getText().toString().trim();
					if(TextUtils.isEmpty(inputString)){
						WWUitls.showToastWithMessage(mContext, "请您输入内容");
					}else{
						int taskNumber = WWUitls.string2Int(mTaskNumberEditText.getText().toString().trim());
						// Accepts 1 through 9 inclusive; "12" shows the range toast instead. The
						// request sends the trimmed text, not the parsed number.
						if(taskNumber >= 1 && taskNumber <= 9){
							WWHttpUtils.requestTaskClaim(mContext, new WWHttpRequestCompleteListener() {
								
								@Override
								public void onRequestSuccess(ResponseMsg responseMsg) {
									System.out.println("=====》 responseMsg="+responseMsg);
									// Only the exact success code closes the screen. Any other
									// code leaves the user here to retry.
									if (SUC.equals(responseMsg.getCode())) {
										HashMap<String, String> map = new HashMap<String, String>();
										map.put("type", "不动产");
										MobclickAgent.onEvent(mContext, "receiveTaskID", map);
										WWUitls.showToastWithMessage(mContext,
												getResources().getString(R.string.claimTasktip3));
										
										TelvoNoClaimTask1Activity.this.finish();
									} else {
										WWUitls.showToastWithMessage(mContext,
												getResources().getString(R.string.claimTasktip4));
									}
								}
								
								@Override
								public void onRequestStart() {
								}
								
								@Override
								public void onRequestFail(int errorCode) {
								}
							}, taskid, mTaskNumberEditText.getText().toString().trim());
							
						}else{
							WWUitls.showToastWithMessage(mContext, "请您输入1到9");
						}
					}
				}
				break;
			}
			
			case R.id.claimTask1RadioButton: {
				// Flips the flag and forces the radio button to match it. The commit button turns
				// gray while unchecked.
				radioButtonFlag = !radioButtonFlag;
				if (radioButtonFlag) {
					mRadioButton.setChecked(true);
					mCommitButton.setBackgroundResource(R.drawable.log_login);
				} else {
					mRadioButton.setChecked(false);
					mCommitButton.setBackgroundResource(R.drawable.btn_gray_button);
				}
				
				break;
			}
			case R.id.claimTask1XieyiTextView: {
				//云介服务协议
				Intent intent = new Intent(mContext, TelvoNoWebViewActivity.class);
				// The url is a relative page path, handed to TelvoNoWebViewActivity with its
				// title.
				intent.putExtra("title_text", "云介服务协议");
				intent.putExtra("url", "webview/service_contract.html");
				startActivity(intent);
				
				break;
			}
			
			}
		}
	}

}
