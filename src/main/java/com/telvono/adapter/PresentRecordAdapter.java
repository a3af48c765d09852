/*
 * Binds TaskSellRecordsItems into record rows showing the creation date, a status label, the bank
 * name with its account tail, and the amount split into a number and a unit. The constructor picks
 * the typeface once. getView inflates a row and caches its six TextViews in a ViewHolder on first
 * use, then restyles and rebinds them on every call.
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

public class PresentRecordAdapter extends BaseAdapter {
	Context context;
	private List<TaskSellRecordsItems> list;
	/**
	 * Shared by every row; it is either the instance held statically by TelvonoMainActivity or one
	 * loaded in the constructor.
	 */
	private Typeface mTypeface;

	public PresentRecordAdapter(Context context,
			List<TaskSellRecordsItems> list) {
		this.context = context;
		this.list = list;
		// Reuses the typeface already held by TelvonoMainActivity. Only when that is null is the
		// font loaded from assets, once per adapter instance.
		if (TelvonoMainActivity.mTypeface != null) {
			mTypeface = TelvonoMainActivity.mTypeface;
		} else {
			mTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Futura Condensed Medium.ttf");
		}
	}

	@Override
	public int getCount() {

		// A null list gives zero rows.
		return list != null ? list.size() : 0;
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
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_present_records, null);
			WWScreenUtils.initScale(convertView);
			holder = new ViewHolder();
			holder.time_text = (TextView) convertView.findViewById(R.id.time_text);
			holder.type = (TextView) convertView.findViewById(R.id.type);
			holder.bank_name = (TextView) convertView.findViewById(R.id.bank_name);
			holder.bank_last_number = (TextView) convertView.findViewById(R.id.bank_last_number);
			holder.money = (TextView) convertView.findViewById(R.id.money);
			holder.danwei = (TextView) convertView.findViewById(R.id.danwei);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Font, size and color are applied on each bind rather than only at inflation, so the
		// money text looks the same whether the row is new or reused; setTextSize(25) is in sp.
		holder.money.setTypeface(mTypeface);
		holder.money.setTextSize(25);
		holder.money.setTextColor(convertView.getResources().getColor(R.color.text_color_gray));
		holder.time_text.setText(WWUitls.getDate(list.get(position).getCreated_at(), "yyyy/MM/dd"));
		// The status string is parsed to an int, and only 1 and 2 set the label text and its
		// color.
		int type = WWUitls.string2Int(list.get(position).getStatus());
		switch (type) {
			case 1:// 申请中
				holder.type.setTextColor(convertView.getResources().getColor(R.color.text_color_red));
				holder.type.setText("申请中");
				break;
			case 2:// 已提现
				holder.type.setTextColor(convertView.getResources().getColor(R.color.text_color_gray));
				holder.type.setText("已提现");
				break;
		}
		holder.bank_name.setText(list.get(position).getBank_name());
		// The account tail is prefixed, so a tail of 1234 shows as "尾号1234".
		holder.bank_last_number.setText("尾号" + list.get(position).getAccount_number_tail());
		holder.money.setTextColor(convertView.getResources().getColor(R.color.text_color_gray));
		// The same amount feeds two helpers: getHowMany for the number in money and getDanWei for
		// the unit in danwei.
		holder.money.setText(WWUitls.getHowMany(list.get(position).getAmount()));
		holder.danwei.setText(WWUitls.getDanWei(list.get(position).getAmount()));
		return convertView;
	}

	class ViewHolder {
		TextView time_text;
		TextView type;
		TextView bank_name;
		TextView bank_last_number;
		TextView money;
		TextView danwei;

	}
}
