/*
 * Presents a report menu for the item named by the constructor's type and id, and sends the chosen
 * reason to the server. The five item views map to reason codes 1 to 5. addAccusation passes that
 * code, with item_type, item_id and content, to WWHttpUtils.requestAccusationAdd and then shows a
 * toast for the reply.
 */
package com.telvono.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.ww.wwhttputils.ResponseMsg;
import com.ww.wwhttputils.WWHttpRequestCompleteListener;
import com.ww.wwhttputils.WWHttpUtils;
import com.ww.wwutils.WWScreenUtils;
import com.ww.wwutils.WWUitls;
import com.telvono.android.R;

public class DialogReport extends AlertDialog implements android.view.View.OnClickListener {
    private Context context;
    private String content,item_type,item_id;
    public DialogReport(Context context,String item_type,String item_id) {
		super (context,R.style.sns_share_dialog);
		this.context = context;
		this.item_type = item_type;
		this.item_id = item_id;
		setOwnerActivity((Activity) context);
    }

    protected void onCreate(Bundle savedInstanceState){
       super.onCreate(savedInstanceState);
       setContentView(R.layout.dialog_report);
       	WWScreenUtils.initScale(findViewById(R.id.root_view_layout));

        findViewById(R.id.root_view_layout).setOnClickListener(this);
        findViewById(R.id.item1).setOnClickListener(this);
        findViewById(R.id.item2).setOnClickListener(this);
        findViewById(R.id.item3).setOnClickListener(this);
        findViewById(R.id.item4).setOnClickListener(this);
        findViewById(R.id.item5).setOnClickListener(this);
        findViewById(R.id.cancle).setOnClickListener(this);
    }

    
    @Override
    public void onClick(View v) {
    	// Dismissing before the switch means cancel, the root layout and the items all close the
    	// dialog. The request in addAccusation runs afterwards and reports through toasts on the
    	// stored context.
    	dismiss();
    	switch(v.getId()){
    	case R.id.item1:
    		addAccusation("1");
    		break;
    	case R.id.item2:
    		addAccusation("2");
    		break;
    	case R.id.item3:
    		addAccusation("3");
    		break;
    	case R.id.item4:
    		addAccusation("4");
    		break;
    	case R.id.item5:
    		addAccusation("5");
    		break;
    	}
      
    }

    
	private void addAccusation(String type){
		WWHttpUtils.requestAccusationAdd(context,new WWHttpRequestCompleteListener() {

				@Override
				public void onRequestSuccess(ResponseMsg responseMsg) {
					// A null reply shows nothing.
					if (responseMsg != null) {
						String response = responseMsg.getResponse();
						String message = responseMsg.getMessage();
						
						// A result of 1 with a null response body shows the server message, and
						// with a body it shows the fixed success text; any other result shows the
						// server message.
						if (responseMsg.getResult() == 1) {
							if (response == null) {
								WWUitls.showToastWithMessage(context,message);
								return;
							}else {
								WWUitls.showToastWithMessage(context,"举报成功");
							}
						}else {
							WWUitls.showToastWithMessage(context,message);
						}
					}
				}

				@Override
				public void onRequestStart() {

				}

				@Override
				public void onRequestFail(int status) {

				}
			},item_type,item_id,type,content);
	}
}
