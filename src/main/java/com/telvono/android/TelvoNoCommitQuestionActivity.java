/*
 * Lets the user add an optional free-text description to a question and publishes it. The
 * question's title and tag id arrive as intent extras. initViews reads the extras and sets up the
 * views, and a click on the release button stores the trimmed text in content before commit sends
 * title, content and tag_id through requestQuestionAdd. On a result of 1 with a response body, the
 * activity records an analytics event, reads the new question id, opens TelvoNoQAListActivity with
 * it and closes itself; any other result shows the server message as a toast.
 */
package com.telvono.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.ww.wwhttputils.ResponseMsg;
import com.ww.wwhttputils.WWHttpRequestCompleteListener;
import com.ww.wwhttputils.WWHttpUtils;
import com.ww.wwutils.WWScreenUtils;
import com.ww.wwutils.WWUitls;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：用户填写具体的问题描述信息
 **/

public class TelvoNoCommitQuestionActivity extends TelvonoActivity{

	private String   title;//问题标题
	private String   content;//问题具体问题描述
    private String   tag_id; //标签Id
     
    private TextView title_right_btn;
    private TextView title_text;
     
	private EditText input_text;//问题描述信息
    
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yunknow_input);
        
		initViews();
		setOnClickListener();
		
	}
	
	/**
	 * 函数名称 : initViews
	 * 功能描述 : 初始化视图UI组件
	 */
	private void initViews(){
		
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		tag_id = intent.getStringExtra("tag_id");
		
		WWScreenUtils.initScale(findViewById(R.id.root_view_layout));
		
		// title_left_btn_layout is a field of TelvonoActivity, and it must be assigned here before
		// setOnClickListener attaches this activity to it.
		title_left_btn_layout =(RelativeLayout) findViewById(R.id.title_left_btn_layout);
		title_right_btn = (TextView) findViewById(R.id.title_right_btn);
		title_right_btn.setVisibility(View.VISIBLE);
		title_text = (TextView) findViewById(R.id.title_text);
		
		input_text = (EditText) findViewById(R.id.input_text); 
		
		// The cast assumes input_text sits in a RelativeLayout; setting its height to MATCH_PARENT
		// makes the edit box fill its parent instead of using the height from the layout.
		RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) input_text.getLayoutParams();
		linearParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
		input_text.setLayoutParams(linearParams);
		
		title_right_btn.setText(getResources().getString(R.string.release));
		title_text.setText(getResources().getString(R.string.title_release_question));
		input_text.setHint("点击输入问题相关的补充内容(非必填)");
	}
	
	/**
	 * 函数名称 : setOnClickListener
	 * 功能描述 : 为添加视图UI组件的事件
	 */
	private void setOnClickListener(){
		title_left_btn_layout .setOnClickListener(this);
		title_right_btn.setOnClickListener(this);
	}
	
	/**
	 * 函数名称 : onClick
	 * 功能描述 : 视图UI组件点击事件
	 */
	@Override
	public void onClick(View v) {
		// The superclass handler runs first for every click, so any shared handling of the title
		// views happens before the release case below.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_right_btn:
			 // content must be set before commit runs, because commit reads the field when it
			 // builds the request; an empty string is sent as is.
			 content = input_text.getText().toString().trim();
			 commit();
			break;
           default:
			break;
		}
		
    }
	/**
	 * 函数名称 : commit
	 * 功能描述 : 调用HTTP接口添加问题标题内容
	 */
	private void commit() {
		
		WWHttpUtils.requestQuestionAdd(TelvoNoCommitQuestionActivity.this, new WWHttpRequestCompleteListener() {
			
			@Override
			public void onRequestSuccess(ResponseMsg responseMsg) {
				
				if (responseMsg != null) {
					
					 String response = responseMsg.getResponse();
					 int result = responseMsg.getResult();
					 String errorMsg = responseMsg.getMessage();
					 String qid = null;
					 if (result == 1 && response != null) {
						
						 MobclickAgent.onEvent(TelvoNoCommitQuestionActivity.this, "question");
						 
						 WWUitls.showToastWithMessage(TelvoNoCommitQuestionActivity.this.getApplicationContext(), "问题发布成功");
						 try {
							 JSONObject responseJson = new JSONObject(response);
							 // If the body is not JSON or has no qid, getString throws, the list
							 // screen is not opened and only the stack trace is printed.
							 qid = responseJson.getString("qid");
							
							 Intent intent = new Intent(TelvoNoCommitQuestionActivity.this,
                                                        TelvoNoQAListActivity.class);
							 intent.putExtra("is_add_question", true);
                             intent.putExtra("qid", qid);
                             startActivity(intent);
                    } catch (JSONException e) {
						 	e.printStackTrace();
					 	}
						// finish runs on every successful publish, whether or not the list screen
						// could be started.
						finish();
				  }  else {
                    WWUitls.showToastWithMessage(TelvoNoCommitQuestionActivity.this.getApplicationContext(), errorMsg); 
				    }
				}
			}
					
			@Override
			public void onRequestStart() {
				
			}
					
			@Override
			public void onRequestFail(int errorCode) {
				
			}
				}, title, content, tag_id);
			}
}
