/*
 * Shows a single text box used either for feedback or for editing a nickname or a name, chosen by
 * intent extras. In feedback mode the confirm button posts the text to the server and closes on
 * success. In the other mode it returns the trimmed text to the caller with result code 5. A text
 * watcher keeps the remaining-characters counter in step with the box, using the same limit as the
 * length filter for that mode.
 */
package com.telvono.android;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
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

/**
 * 输入框界面（昵称、姓名等填写或意见反馈）
 */
public class TelvoNoInputBoxActivity extends TelvonoActivity {
	private String title_text;//标题
	
	/**
	 * When true, the title, button text, hint and 200-character limit are fixed here, and "title"
	 * and "content" are not used.
	 */
	boolean is_suggestion;//是否是意见反馈
	/**
	 * The "bool" extra turns on the length limit and counter for nickname or name. Without it, the
	 * non-feedback input has no length filter and the counter stays hidden.
	 */
	private boolean hasLengthLimit;
	/**
	 * Picks a 16-character limit instead of 30, and makes an empty entry refused instead of
	 * returned.
	 */
	boolean is_nickname;
	private String content;
	private String inputString;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		is_suggestion=getIntent().getBooleanExtra("is_suggestion", false);
		hasLengthLimit=getIntent().getBooleanExtra("bool", false);
		is_nickname=getIntent().getBooleanExtra("is_nickname", false);
		title_text=getIntent().getStringExtra("title");
		content=getIntent().getStringExtra("content");
		setContentView(R.layout.activity_inputbox); 
		WWScreenUtils.initScale(findViewById(R.id.root_view_layout));
		
		title_left_btn_layout = (RelativeLayout) findViewById(R.id.title_left_btn_layout);
		title_left_btn_layout.setOnClickListener(this);
		final TextView make_sure = (TextView) findViewById(R.id.title_right_btn);
		TextView title = (TextView) findViewById(R.id.title_text);
		make_sure.setVisibility(View.VISIBLE);
		final View line =findViewById(R.id.view);
		final TextView text_size = (TextView) findViewById(R.id.text_size);; 
		final EditText input = (EditText) findViewById(R.id.input_text);
		
		//如果是意见反馈
		if(is_suggestion){
			title.setText("意见反馈");
			make_sure.setText("提交");
			input.setHint("想说什么，请随意");
			line.setVisibility(View.VISIBLE);
			text_size.setVisibility(View.VISIBLE);
			// The counter starts from the current length, which is 0 here since feedback mode
			// never prefills the box.
			input.setFilters(new InputFilter[] {new InputFilter.LengthFilter(200) });
			text_size.setText("还可以输入"+(200-input.length())+"字");
		}else{
			title.setText(title_text);
			make_sure.setText("确定");
			// The caller's current value is prefilled with the cursor at its end, but the text
			// "未填写" and empty values leave the box blank.
			if(!TextUtils.isEmpty(content)&&!"未填写".equals(content)){
				input.setText(content);
				Editable etext = input.getText();
				Selection.setSelection(etext, etext.length());
			}
			
			//昵称和姓名
			if(hasLengthLimit){
				line.setVisibility(View.VISIBLE);
				text_size.setVisibility(View.VISIBLE);
				//昵称输入
				if(is_nickname){
					// The counter text uses the same 16 as the filter, so the two stay in step;
					// e.g. a prefilled 10-character nickname shows 6 left.
					input.setFilters(new InputFilter[] {new InputFilter.LengthFilter(16) });
					text_size.setText("还可以输入"+(16-input.length())+"字");
				}else{
					input.setFilters(new InputFilter[] {new InputFilter.LengthFilter(30) });
					text_size.setText("还可以输入"+(30-input.length())+"字");
				}
			}
		}
		
		//提交
		make_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inputString=input.getText().toString().trim();
				if(is_suggestion){
					if(TextUtils.isEmpty(inputString)){
						WWUitls.showDialogWithMessage(TelvoNoInputBoxActivity.this, "请输入内容", "提示：");
					}else if(!TextUtils.isEmpty(inputString)){
						// Only non-empty trimmed text reaches the server; on a failed status the
						// server's message is shown and the screen stays open.
						WWHttpUtils.requestFeedbackAdd(TelvoNoInputBoxActivity.this, new WWHttpRequestCompleteListener() {
							
							@Override
							public void onRequestSuccess(ResponseMsg responseMsg) {
								if (responseMsg != null) {
									String data=responseMsg.getResponse();
									String message=responseMsg.getMessage();
									int status=responseMsg.getResult();
									if(status==1&&data!=null){
										WWUitls.showToastWithMessage(TelvoNoInputBoxActivity.this, "意见反馈提交成功");
										finish();
									}else{
										WWUitls.showToastWithMessage(getApplicationContext(), message);
									}
								}

							}
							
							@Override
							public void onRequestStart() {
								
							}
							
							@Override
							public void onRequestFail(int errorCode) {
								
							}
						}, inputString);
					}
				}else{
					if(!TextUtils.isEmpty(inputString)){
						Intent intent = new Intent();
						intent.putExtra("input", inputString);
						// Callers read the "input" extra when the result code is 5; the text is
						// trimmed first, so leading and trailing spaces are not returned.
						setResult(5, intent);
						finish();
					}else{
						if(is_nickname){
							WWUitls.showToastWithMessage(TelvoNoInputBoxActivity.this, "昵称不能为空");
						}else{
							// For a name, an empty entry is still returned, which lets the caller
							// clear the field.
							Intent intent = new Intent();
							intent.putExtra("input", inputString);
							setResult(5, intent);
							finish();
						}
					}
				}
			}
		});
		//剩余可输入字数提示
		input.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				//意见反馈
				if(is_suggestion){
					// Recomputed on every change; in non-feedback mode without the length limit
					// the counter is hidden but still updated against 30.
					int size = 200 - input.getText().toString().length();
					text_size.setText("还可以输入" + size + "字");
				}else{
					//昵称
					if(is_nickname){
						int size = 16 - input.getText().toString().length();
						text_size.setText("还可以输入" + size + "字");
					}else{
						int size = 30 - input.getText().toString().length();
						text_size.setText("还可以输入" + size + "字");
					}
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s,int start, int count, int after) {

			}
			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

}
