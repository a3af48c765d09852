/*
 * Binds a list of TaskFaqItems into commission-record rows, using the adapter_present_records
 * layout. The caller supplies the data through setList, and getCount reports zero until then. For
 * each row, getView reads the creation date, status, task name, sold amount and reward. Rows are
 * recycled through a ViewHolder stored as the view's tag, so each bind must reset every field it
 * touches. One Futura typeface is chosen in the constructor and applied to both numeric fields.
 */
package com.telvono.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ww.entity.TaskFaqItems;
import com.ww.wwutils.Util;
import com.ww.wwutils.WWScreenUtils;
import com.ww.wwutils.WWUitls;
import com.telvono.android.R;
import com.telvono.android.TelvonoMainActivity;

import java.util.List;

public class CommissionAdapter extends BaseAdapter{
	
    Context context;
    private List<TaskFaqItems> list ;
    
    /**
     * Typeface for the money and sold-amount numbers, fixed at construction and not changed
     * afterwards.
     */
    private Typeface mTypeface;

	public List<TaskFaqItems> getList() {
		return list;
	}

	public void setList(List<TaskFaqItems> list) {
		this.list = list;
	}

	/**
	 * Reuses the typeface from TelvonoMainActivity when it is already loaded. Otherwise each
	 * adapter reads its own copy from assets.
	 */
	public CommissionAdapter(Context context){
    	this.context = context; 
        if(TelvonoMainActivity.mTypeface != null){
        	// 复用主界面已加载的字体
        	mTypeface = TelvonoMainActivity.mTypeface;
        }else{
        	mTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Futura Condensed Medium.ttf");  
        }
    }
	
	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are drawn until a list is set.
		return list != null ? list.size() : 0;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_present_records, null);
			// Scaling runs once per freshly inflated row; recycled rows keep the sizes they were
			// scaled to then.
			WWScreenUtils.initScale(convertView);
			
			holder = new ViewHolder();
			holder.time_text = (TextView) convertView.findViewById(R.id.time_text);
			holder.type = (TextView) convertView.findViewById(R.id.type);
			holder.bank_name = (TextView) convertView.findViewById(R.id.bank_name);
			holder.bank_last_number = (TextView) convertView.findViewById(R.id.bank_last_number);
			holder.money = (TextView) convertView.findViewById(R.id.money);
			holder.danwei = (TextView) convertView.findViewById(R.id.danwei);
			holder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
			holder.sold_amount = (TextView) convertView.findViewById(R.id.sold_amount);
			holder.danwei2 = (TextView) convertView.findViewById(R.id.danwei2);
					
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Typeface and text size are applied on every bind, not only at inflation, so recycled
		// rows render the same as new ones.
		holder.money.setTypeface(mTypeface);  
		holder.money.setTextSize(25);  
		
		holder.sold_amount.setTypeface(mTypeface);  
		holder.sold_amount.setTextSize(18);
		
		holder.time_text.setText(WWUitls.getDate(list.get(position).getCreated_at(), "yyyy/MM/dd"));
		
		// The status string is parsed to an int, and only 1 and 2 set the label text and color;
		// any other value leaves the type view as it was.
		int type = WWUitls.string2Int(list.get(position).getStatus());
		
		switch (type) {
		
		case 1:
			holder.type.setTextColor(convertView.getResources().getColor(R.color.text_color_red));
			// Within each status, a task status of "2" picks the first label variant, and any
			// other task status, including null, picks the second.
			if ("2".equals(list.get(position).getTask().getStatus())) {
				holder.type.setText("待返佣-募集中");
			} else {
				holder.type.setText("待返佣-募集完成");
			}
			break;
		case 2:
			holder.type.setTextColor(convertView.getResources().getColor(R.color.text_color_black));
			if ("2".equals(list.get(position).getTask().getStatus())) {
				holder.type.setText("已返佣-募集中");
			} else {
				holder.type.setText("已返佣-募集完成");
			}
			break;
		default:
			break;
		}
		
		holder.bank_name.setText(list.get(position).getTask().getName());
		// The shared layout's bank-number view is hidden and its layout block is shown, fitting
		// the row to this record type.
		holder.bank_last_number.setVisibility(View.GONE);
		holder.layout.setVisibility(View.VISIBLE);
		
		holder.sold_amount.setText(WWUitls.getHowMany(list.get(position).getSold_amount()));
		holder.danwei2.setText("万元");
		
		holder.money.setTextColor(convertView.getResources().getColor(R.color.text_color_red));
		// Prefixing "" turns a null reward into the string "null", so the "0.00" default is kept
		// only for an empty reward; a null reward still goes to the formatter.
		String reward = list.get(position).getReward();
		String rewardText = "0.00";
		if (!TextUtils.isEmpty(""+reward)) {
			rewardText = Util.getDecimalFormat_two_string(list.get(position).getReward());
		}
		holder.money.setText(rewardText);
		
		holder.danwei.setText("万元");
		return convertView;
	}

	/**
	 * Cached child views of one row, filled at inflation and fetched back from the view tag on
	 * reuse.
	 */
	class ViewHolder {
		TextView time_text,type,bank_name,money,bank_last_number,danwei,sold_amount,danwei2;
		LinearLayout layout;
	}
}
