/*
 * Shows a list of BanksItems, each row with a logo loaded through Universal Image Loader, a bank
 * name and a check mark. The list is given through setBankItems after construction, and until then
 * the adapter reports zero rows. The field index holds the selected position; a tap stores it,
 * redraws every row so only that row shows the mark, and then hands the tapped item to the hosting
 * TelvoNoBankListActivity.
 */
package com.telvono.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ww.entity.BanksItems;
import com.ww.wwutils.WWScreenUtils;
import com.telvono.android.R;
import com.telvono.android.TelvoNoBankListActivity;
import com.telvono.view.CircleImageView;

import java.util.List;

public class BankListAdapter extends BaseAdapter{
	
	Context context;
	private List<BanksItems> bankItems;
	public List<BanksItems> getBankItems() {
		return bankItems;
	}
	/**
	 * Only swaps the reference; the list view is not redrawn until notifyDataSetChanged is called.
	 */
	public void setBankItems(List<BanksItems> bankItems) {
		this.bankItems = bankItems;
	}
	ImageLoader imageLoader;
	/**
	 * Selected row position; -1 matches no row, so no mark shows until a tap.
	 */
	int index = -1;
	
	public BankListAdapter(Context context){
		this.context = context;
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		
		return bankItems != null ? bankItems.size() : 0;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		
		if (convertView == null) {
			
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_bank_item, null);
			
			WWScreenUtils.initScale(convertView);
			
			holder = new ViewHolder();
			
			holder.bank_log = (CircleImageView)convertView.findViewById(R.id.bank_log);
			holder.bank_name = (TextView)convertView.findViewById(R.id.bank_name);
			holder.chose_mark = (ImageView)convertView.findViewById(R.id.chose_mark);
			
			convertView.setTag(holder);
		}else {
			
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Both branches are needed because a recycled view may still show the mark it had for
		// another row.
		if (index == position) {
			holder.chose_mark.setVisibility(View.VISIBLE);
		}else {
			holder.chose_mark.setVisibility(View.GONE);
		}
		imageLoader.displayImage(bankItems.get(position).getLogo(), holder.bank_log);
		holder.bank_name.setText(bankItems.get(position).getName());
		
		// A new listener is attached on every bind, so the position it captures is always the
		// row's current one.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The selection is stored and the rows are redrawn before the activity is told.
				// The context must be a TelvoNoBankListActivity, or the cast throws.
				index = position;
				notifyDataSetChanged();
				((TelvoNoBankListActivity)context).SelectBank(bankItems.get(position));
			}
		});
		return convertView;
	}
	
	class ViewHolder{
		CircleImageView bank_log;
		TextView bank_name;
		ImageView chose_mark;
	}

}
