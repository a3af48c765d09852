/*
 * Adapter for rows inflated from adapter_bank_item that reuses convertView unchanged and binds no
 * data. getCount reports zero, so an AdapterView using it requests no rows. The constructor casts
 * the context to Activity to find return_account_btn in the hosting layout.
 */
package com.telvono.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvono.android.R;

public class WithdrawAdapter extends BaseAdapter {

	Context context;
	View return_account_btn;
	ImageLoader imageLoader;


	public WithdrawAdapter(Context context) {
		this.context = context;
		// The context must be an Activity whose content view is already set, or the cast fails or
		// the lookup returns null.
		this.return_account_btn = ((Activity) context)
				.findViewById(R.id.return_account_btn);
		if (imageLoader == null) {
			imageLoader = ImageLoader.getInstance();
		}

	}

	public int getCount() {
		return 0;
	}

	public Object getItem(int arg0) {
		return null;
	}

	public long getItemId(int arg0) {
		return 0;
	}

	public View getView(final int position, View conventView, ViewGroup arg2) {
		View view;
		if (conventView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			view = inflater.inflate(R.layout.adapter_bank_item, null);
		} else {
			view = conventView;
		}

		return view;
	}

	class viewHolder {
		TextView bank_name;
		TextView bank_number;
		ImageView return_account_image;
		ImageView logo;

	}
}
