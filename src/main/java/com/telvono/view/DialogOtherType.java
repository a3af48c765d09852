/*
 * Builds a titled message dialog that closes when either the confirm view or the close image is
 * tapped. Callers push in its title, subtitle and body text through three setters. The setters
 * write straight into views found in onCreate, so they only take effect once the dialog has been
 * shown; before that the fields are still null.
 */
package com.telvono.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ww.wwutils.WWScreenUtils;
import com.telvono.android.R;

public class DialogOtherType extends AlertDialog implements android.view.View.OnClickListener{
    String text1;
    Context context;
    public DialogOtherType(Context context) {
		super (context,R.style.sns_share_dialog);
		// Context must be an Activity, or this cast throws.
		setOwnerActivity((Activity) context);

		this.context = context;
    }

    protected void onCreate(Bundle savedInstanceState){
       super.onCreate(savedInstanceState);
       setContentView(R.layout.dialog_other_type);
       

				WWScreenUtils.initScale(findViewById(R.id.root_view_layout));
				text_title = (TextView) findViewById(R.id.text_title);
				title1 = (TextView) findViewById(R.id.title1);
				
				text2 = (TextView) findViewById(R.id.text2);
				btn_sue = (TextView) findViewById(R.id.btn_sue);
				btn_sue.setOnClickListener(this);
				
		        btn_close=(ImageView) findViewById(R.id.btn_close);
		        btn_close.setOnClickListener(this);

      
       
    }

	TextView text_title,title1,text2,btn_sue;
	ImageView btn_close;
	
	/**
	 * 设置大标题
	 * @param _text
	 */
	public void setTitleText(String _text){
		text_title.setText(_text);
	}
	
	/**
	 * 设置内容标题部分
	 * @param _text
	 */
	public void setContextText(String _text){
		title1.setText(_text);
	}
	
	/**
	 * 设置主内容部分
	 * @param _text
	 */
	public void setContextMsg(String _text){
		text2.setText(_text);
	}
	

	@Override
	public void onClick(View v) {
		// Close and confirm are handled identically: neither reports anything back to the caller,
		// they only dismiss.
		switch (v.getId()) {
		case R.id.btn_close:
		{
			DialogOtherType.this.dismiss();
		}
			break;
		case R.id.btn_sue: { // 确定
			DialogOtherType.this.dismiss();
			
		}
			break;
		}
		
	}

  
}
