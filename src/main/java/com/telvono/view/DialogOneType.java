/*
 * Shows a fixed-layout dialog. Its only interaction is the btn_sue view, which closes it. The text
 * views are looked up in onCreate, but nothing in this class writes to them, so their content
 * comes from the layout alone.
 */
package com.telvono.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ww.wwutils.WWScreenUtils;
import com.telvono.android.R;

public class DialogOneType extends AlertDialog implements android.view.View.OnClickListener{

    public DialogOneType(Context context) {
		super (context,R.style.sns_share_dialog);
		// The cast requires the passed context to be an Activity; any other Context type throws
		// ClassCastException here.
		setOwnerActivity((Activity) context);

    }

    protected void onCreate(Bundle savedInstanceState){
       super.onCreate(savedInstanceState);
       setContentView(R.layout.dialog_one_type);
       

				WWScreenUtils.initScale(findViewById(R.id.root_view_layout));
				text_title = (TextView) findViewById(R.id.text_title);
				title1 = (TextView) findViewById(R.id.title1);
				
				text2 = (TextView) findViewById(R.id.text2);
				title2 = (TextView) findViewById(R.id.title2);
				text3 = (TextView) findViewById(R.id.text3);
				btn_sue = (TextView) findViewById(R.id.btn_sue);


      
       btn_sue.setOnClickListener(this);
    }

	TextView text_title,title1,text2,title2,text3,btn_sue;
    
	

    @Override
    public void onClick(View arg0) {
       dismiss();
      
    }

  
}
