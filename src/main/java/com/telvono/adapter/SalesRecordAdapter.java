/*
 * Binds TaskSellRecordsItems to sales-record rows, each showing the amount in a condensed display
 * font, a fixed unit, a formatted creation date and a status label. Rows are reused through a
 * Viewholder kept in the view's tag, and getCount returns zero until setList supplies a list.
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

public class SalesRecordAdapter extends BaseAdapter {

	Context context;
	List<TaskSellRecordsItems> list;
	/**
	 * Font for the amount, shared across all rows that this adapter binds.
	 */
	private Typeface mTypeface;

	/**
	 * return list
	 */
	public List<TaskSellRecordsItems> getList() {
		return list;
	}

	/**
	 * set list
	 */
	public void setList(List<TaskSellRecordsItems> list) {
		this.list = list;
	}

	public SalesRecordAdapter(Context context) {
		this.context = context;
		// The static typeface from TelvonoMainActivity is reused when it is set; otherwise this
		// adapter loads its own copy from the bundled font asset.
		if (TelvonoMainActivity.mTypeface != null) {
			mTypeface = TelvonoMainActivity.mTypeface;
		} else {
			mTypeface = Typeface.createFromAsset(context.getAssets(),"fonts/Futura Condensed Medium.ttf");
		}
	}

	@Override
	public int getCount() {
		return null != list ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewholder holder = null;
		// A fresh row is inflated, scaled and its views cached only when no reusable row is passed
		// in.
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_sales_record, null);
			WWScreenUtils.initScale(convertView);
			holder = new Viewholder();
			holder.money = (TextView) convertView.findViewById(R.id.money);
			holder.danwei = (TextView) convertView.findViewById(R.id.danwei);
			holder.time_text = (TextView) convertView
					.findViewById(R.id.time_text);
			holder.type_text = (TextView) convertView
					.findViewById(R.id.type_text);
			convertView.setTag(holder);
		} else {
			holder = (Viewholder) convertView.getTag();
		}
		// Font and size are applied on every bind, not only at inflation, so new and reused rows
		// look the same.
		holder.money.setTypeface(mTypeface);
		holder.money.setTextSize(25f);
		holder.money.setText(list.get(position).getAmount());
		holder.danwei.setText("万元");
		holder.time_text.setText(WWUitls.getDate(list.get(position)
				.getCreated_at(), "yyyy/MM/dd"));
		// Status strings map to a label and colour: "-1" and "1" are red, "2" is black, and any
		// other value keeps the reused row's previous text and colour.
		if ("-1".equals(list.get(position).getStatus())) {
			holder.type_text.setTextColor(context.getResources().getColor(
					R.color.text_color_red));
			holder.type_text.setText("审核失败");
		} else if ("1".equals(list.get(position).getStatus())) {
			holder.type_text.setTextColor(context.getResources().getColor(
					R.color.text_color_red));
			holder.type_text.setText("审核中");
		} else if ("2".equals(list.get(position).getStatus())) {
			holder.type_text.setTextColor(context.getResources().getColor(
					R.color.text_color_black));
			holder.type_text.setText("审核成功");
		}

		return convertView;
	}

	/**
	 * Caches the four text views of a row between binds.
	 */
	class Viewholder {
		TextView money;
		TextView danwei;
		TextView time_text;
		TextView type_text;
	}

}
