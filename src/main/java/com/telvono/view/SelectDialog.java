/*
 * Shows a bottom-anchored dialog with a title and a FullPickerView listing data, and on confirm
 * writes the picked string into the given TextView. The picker's select callback keeps the latest
 * pick in selectedText, which the confirm button copies. Cancel leaves the TextView untouched.
 */
package com.telvono.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ww.wwutils.WWScreenUtils;
import com.telvono.android.R;

import java.util.List;

public class SelectDialog {
	
	private AlertDialog ad;
	private TextView textView;
	private String title;
	private List<String> data;
	private Context context;
	private String selectedText;

	public SelectDialog(Context context,TextView textView,String title,List<String> data) {
		this.context = context;
		this.ad = new AlertDialog.Builder(context).create();
		this.textView = textView;
		this.title = title;
		this.data = data;
	}

	public void show() {
		// The dialog is shown before its window content is replaced, because AlertDialog sets up
		// its own layout when first shown.
		ad.show();
		Window window = ad.getWindow();
		window.setGravity(Gravity.BOTTOM);
		View root = LayoutInflater.from(context).inflate(R.layout.dialog_select, null) ;
		WWScreenUtils.initScale(root);
		window.setContentView(root);
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// selectedText starts as the second item only when data has more than one entry. Otherwise
		// it keeps its previous value, null on the first show, until the picker reports a pick.
		if(data.size()>1){
			selectedText = data.get(1);
		}
		TextView titleTextView = (TextView) window.findViewById(R.id.title);
		titleTextView.setText(title);
		FullPickerView fullPickerView= (FullPickerView) window.findViewById(R.id.fullpickerview);
		fullPickerView.setData(data);
		
		Button btn_cancel = (Button) window.findViewById(R.id.pickerview_cancel);
		Button btn_sure = (Button) window.findViewById(R.id.pickerview_sure);
		fullPickerView.setOnSelectListener(new FullPickerView.onSelectListener()
        {
            @Override
            public void onSelect(String text)
            {
            	selectedText = text;
            }
        });
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ad.dismiss();
			}
		});

		btn_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirm copies whatever selectedText holds at this moment, even if the picker
				// never reported a pick.
				textView.setText(selectedText);
				ad.dismiss();
			}
		});
	}
	
	public void dismiss(){
		ad.dismiss();
	}

}
