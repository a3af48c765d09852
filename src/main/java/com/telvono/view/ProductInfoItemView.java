/*
 * Provides a key/value row for product details by inflating the productinfo_item layout as the
 * single child of this LinearLayout, with setters and getters for its two text views. setInfoKey
 * also decides, from the key text, whether the row's divider line is shown.
 */
package com.telvono.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ww.wwutils.WWScreenUtils;
import com.telvono.android.R;

public class ProductInfoItemView extends LinearLayout {
	private Context mContext;

	private View line;

	private View mInfoView;

	private TextView mInfoKeyTextView;

	private TextView mInfoValueTextView;

	public ProductInfoItemView(Context context) {
		super(context);
		init(context);
	}

	public ProductInfoItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		mInfoView = LayoutInflater.from(mContext).inflate(R.layout.productinfo_item, null);
		WWScreenUtils.initScale(mInfoView);
		mInfoKeyTextView = (TextView) mInfoView.findViewById(R.id.productInfoKeyTextView);
		mInfoValueTextView = (TextView) mInfoView.findViewById(R.id.productInfoValueTextView);

		line =  mInfoView.findViewById(R.id.line);

		addView(mInfoView);
	}

	public void setInfoKey(String key) {
		mInfoKeyTextView.setText(key);
		if(!TextUtils.isEmpty(key)){
			// Only the first phrase is tested on the key with spaces removed; the other three are
			// tested on the raw key, so a leading space defeats them. For the key " 开户行" the first
			// test still matches and the line is hidden.
			if(delSpace(key).startsWith("开户行")||key.startsWith("预计收益")||key.contains("收益分配")||key.contains("装修状况")){
				line.setVisibility(View.GONE);
			}else{
				line.setVisibility(View.VISIBLE);
			}
		}else{
			line.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Removes only the ASCII space character; tabs and other whitespace are kept.
	 */
	private String delSpace(String key){
		StringBuilder s = new StringBuilder();
		for(int i=0;i<key.length();i++){
			if(key.charAt(i)!=' '){
				s.append(key.charAt(i));
			}
		}
		return s.toString();
	}

	public String getInfoKey() {
		return mInfoKeyTextView.getText().toString().trim();
	}

	public void setInfoValue(String value) {
		mInfoValueTextView.setText(value);
	}

	public String getInfoValue() {
		return mInfoValueTextView.getText().toString().trim();
	}

	public void setInfoKeyTextColor(int color) {
		mInfoKeyTextView.setTextColor(color);
	}

	public void setInfoValueTextColor(int color) {
		mInfoValueTextView.setTextColor(color);
	}
}
