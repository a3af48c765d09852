/*
 * Lists a user's UserWithdrawAccount entries, showing each account's bank logo and name looked up
 * in the application's bankItems, the last four characters of the account number, and a mark on
 * the selected row. setItems stores the list and preselects the last entry whose is_default is
 * "1". In normal mode a tap moves the selection and passes the account to
 * TelvoNoSelectAccountActivity.choseAccount. In delete mode a long press passes the account id to
 * dellBank instead. Binding also copies the matched bank logo and name back into the account
 * object.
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
import com.ww.entity.BanksItems;
import com.ww.entity.UserWithdrawAccount;
import com.ww.wwutils.WWScreenUtils;
import com.telvono.android.R;
import com.telvono.android.TelvoNoApp;
import com.telvono.android.TelvoNoSelectAccountActivity;
import com.telvono.view.CircleImageView;

import java.util.List;

public class ChoseAccountAdapter extends BaseAdapter{
	
	Context context;
	/**
	 * Fixed at construction; it decides which kind of listener getView attaches to each row.
	 */
	boolean deleteMode;
	private List<UserWithdrawAccount> items;
	public List<UserWithdrawAccount> getItems() {
		return items;
	}
	public void setItems(List<UserWithdrawAccount> items) {
		this.items = items;
		// The loop does not stop at a match, so the last default wins: with defaults at positions
		// 0 and 2, index becomes 2. With no default, index keeps its earlier value. A null list
		// throws here.
		for (int i = 0; i < items.size(); i++) {
			if ("1".equals(items.get(i).getIs_default())) {
				index = i;
			}
		}
	}

	ImageLoader imageLoader;
	/**
	 * Selected position; -1 matches no row.
	 */
	int index = -1;
	TelvoNoApp app;
	public ChoseAccountAdapter(Context context,boolean deleteMode){
		this.context = context;
		this.deleteMode = deleteMode;
		imageLoader = ImageLoader.getInstance();
		// The context must be an Activity whose application is TelvoNoApp.
		app = (TelvoNoApp) ((Activity)context).getApplication();
	}

	@Override
	public int getCount() {
		
		// There is no null check here, so setItems has to be called before the list view asks for
		// the count.
		return items.size();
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
			
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_chose_accout, null);
			
			WWScreenUtils.initScale(convertView);
			
			holder = new ViewHolder();
			
			holder.bank_log = (CircleImageView)convertView.findViewById(R.id.bank_log);
			holder.bank_name = (TextView)convertView.findViewById(R.id.bank_name);
			holder.last_number = (TextView)convertView.findViewById(R.id.last_number);
			holder.chose_mark = (ImageView)convertView.findViewById(R.id.chose_mark);
			
			convertView.setTag(holder);
		}else {
			
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Every bank is scanned, and bank_id is compared with equals, so a null bank_id throws. If
		// no bank matches, the logo and name views are left as they are.
		for (BanksItems item : app.bankItems) {
			if (items.get(position).getBank_id().equals(item.getId())) {
				imageLoader.displayImage(item.getLogo(), holder.bank_log);
				holder.bank_name.setText(item.getName());
				// Writing the looked-up logo and name onto the account means the object later
				// passed to choseAccount carries them.
				items.get(position).setBank_logo(item.getLogo());
				items.get(position).setBank_name(item.getName());
			}
		}
		
		// Numbers longer than four characters show only their tail: "6222021234" has length 10, so
		// substring(6, 10) gives "1234". Shorter numbers show whole.
		if (items.get(position).getNumber().length()>4) {
			holder.last_number.setText(items.get(position).getNumber().substring(items.get(position).getNumber().length()-4,items.get(position).getNumber().length()));
		}else {

			holder.last_number.setText(items.get(position).getNumber());
		}
		
		if (index == position) {
			holder.chose_mark.setVisibility(View.VISIBLE);
		}else {
			holder.chose_mark.setVisibility(View.GONE);
		}
		// Only one kind of listener is ever attached, and deleteMode never changes, so every row
		// gets the same kind.
		if (deleteMode) {
			convertView.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					((TelvoNoSelectAccountActivity)context).dellBank(items.get(position).getId());
					// Returning false reports the long press as not consumed.
					return false;
				}
			});
		}else {
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The selection is stored and the rows are redrawn before the activity is
					// told. The context must be a TelvoNoSelectAccountActivity.
					index = position;
					notifyDataSetChanged();
					((TelvoNoSelectAccountActivity)context).choseAccount(items.get(position));
				}
			});
		}
		return convertView;
	}
	
	class ViewHolder{
		CircleImageView bank_log;
		TextView bank_name;
		TextView last_number;
		ImageView chose_mark;
	}

}
