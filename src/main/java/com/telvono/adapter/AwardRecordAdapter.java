/*
 * Binds a list of TaskSellRecordsItems into list rows, each showing a date formatted as
 * yyyy/MM/dd, a description, and an amount split into a number text and a unit text. A row layout
 * is inflated only when no recycled view is offered, is scaled once by WWScreenUtils.initScale,
 * and its four TextViews are cached in a holder stored as the view's tag. The amount font comes
 * from TelvonoMainActivity's static typeface when that is set, otherwise from a font file in the
 * assets.
 */
package com.telvono.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ww.entity.TaskSellRecordsItems;
import com.ww.wwutils.WWScreenUtils;
import com.ww.wwutils.WWUitls;
import com.telvono.android.R;
import com.telvono.android.TelvonoMainActivity;

import java.util.List;

/**
 * 收益记录
 */
public class AwardRecordAdapter extends BaseAdapter{
	
	Context context;

	private Typeface mTypeface;
	
	private List<TaskSellRecordsItems> list;
	/**
	 * The typeface is chosen once here, so every row of this adapter uses the same font object.
	 */
	public AwardRecordAdapter(Context context,
			List<TaskSellRecordsItems> list){
		this.context = context;
		this.list = list;
		if (TelvonoMainActivity.mTypeface != null) {
			mTypeface = TelvonoMainActivity.mTypeface;
		}else {
			mTypeface = Typeface.createFromAsset(context.getAssets(),  
                  "fonts/Futura Condensed Medium.ttf");
		}
	}
	@Override
	public int getCount() {
		// A null list counts as zero rows, so getView is never asked to read from it.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		
		viewHolder holder;
		
		if (convertView == null) {
			
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_award_records, null);
			WWScreenUtils.initScale(convertView);
			holder = new viewHolder();
			
			holder.time_text = (TextView)convertView.findViewById(R.id.time_text);
			holder.content = (TextView)convertView.findViewById(R.id.content);
			holder.money = (TextView)convertView.findViewById(R.id.money);
			holder.danwei = (TextView)convertView.findViewById(R.id.danwei);
			
			convertView.setTag(holder);
		}else {
			
			holder = (viewHolder) convertView.getTag();
		}
		
		// Font and size are set on every bind, so recycled rows get them too. The single-argument
		// setTextSize takes scaled pixels (sp).
		holder.money.setTypeface(mTypeface);
		holder.money.setTextSize(25);
		
		holder.time_text.setText(WWUitls.getDate(list.get(position).getCreated_at(), "yyyy/MM/dd"));
		holder.content.setText(list.get(position).getDesc());
		// The same amount feeds both helpers: one fills the number view, the other fills the unit
		// view.
		holder.money.setText(WWUitls.getHowMany(list.get(position).getAmount()));
		holder.danwei.setText(WWUitls.getDanWei(list.get(position).getAmount()));
		
		
		return convertView;
	}

	
	class viewHolder{
		TextView time_text;
		TextView content;
		TextView money;
		TextView danwei;
	}
}
