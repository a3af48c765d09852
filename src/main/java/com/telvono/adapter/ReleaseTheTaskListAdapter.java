/*
 * Binds a list of TaskFaqItems to list rows, one inflated row per item, with its views cached in a
 * viewHolder stored as the row's tag. setList must supply data before rows are drawn: getCount
 * reports zero for a null list, and getView reads the list by position. Each row shows a date
 * built by getDate, a status label and colour chosen from the numeric status, the label, and a
 * sold amount or a placeholder. Tapping a row whose status is not "1" starts
 * TelvoNoTaskDetailActivity with the task id, the task type and the stored user id.
 */
package com.telvono.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ww.entity.TaskFaqItems;
import com.ww.wwutils.PreferencesUtil;
import com.ww.wwutils.WWScreenUtils;
import com.ww.wwutils.WWUitls;
import com.telvono.android.R;
import com.telvono.android.TelvoNoTaskDetailActivity;
import com.telvono.view.SpannableTextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ReleaseTheTaskListAdapter extends BaseAdapter {

	/**
	 * Used for inflating rows, reading string and colour resources, and starting the detail
	 * activity.
	 */
	Context context;

	public ReleaseTheTaskListAdapter(Context context) {
		this.context = context;
	}

	private List<TaskFaqItems> list;

	public List<TaskFaqItems> getList() {
		return list;
	}

	public void setList(List<TaskFaqItems> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no row is requested until setList has been called with
		// data.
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		viewHolder holder = null;
		// A null convertView means no row is free for reuse, so one is inflated, scaled and its
		// views looked up once; otherwise the holder saved with setTag is reused.
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_release_the_task, null);
			WWScreenUtils.initScale(convertView);
			holder = new viewHolder();
			holder.time_text = (TextView) convertView
					.findViewById(R.id.time_text);
			holder.type_text = (TextView) convertView
					.findViewById(R.id.type_text);
			holder.name_text = (TextView) convertView
					.findViewById(R.id.name_text);
			holder.releseSpannableTextView = (SpannableTextView) convertView
					.findViewById(R.id.releseSpannableTextView);
			holder.text = (TextView) convertView.findViewById(R.id.text);
			convertView.setTag(holder);
		} else {
			holder = (viewHolder) convertView.getTag();
		}
		holder.time_text.setText(getDate(list.get(position).getCreated_at()));
		// Status is parsed to an int for the switch; values other than 1, 2 and 3 leave type_text
		// as it was.
		int status = WWUitls.string2Int(list.get(position).getStatus());

		switch (status) {
		case 1:
			holder.type_text.setText(context.getResources().getString(
					R.string.adapter_type_text1));
			holder.type_text.setTextColor(context.getResources().getColor(
					R.color.text_color_red));
			break;
		case 2:
			holder.type_text.setText(context.getResources().getString(
					R.string.adapter_type_text2));
			holder.type_text.setTextColor(context.getResources().getColor(
					R.color.text_color_blue));
			break;
		case 3:
			holder.type_text.setText(context.getResources().getString(
					R.string.adapter_type_text3));
			holder.type_text.setTextColor(context.getResources().getColor(
					R.color.text_color_blue));
			break;

		default:
			break;
		}
		holder.name_text.setText(list.get(position).getLabel());
		// An empty amount and the literal "0.00" both count as no sales: "12.50" is shown with the
		// 万元 unit, while "0.00" shows the placeholder text in gray with an empty unit.
		if (!TextUtils.isEmpty(list.get(position).getTelvono_sold())&&(!"0.00".equals(list.get(position).getTelvono_sold()))) {
			holder.releseSpannableTextView.setContentText(list.get(position)
					.getTelvono_sold());
			holder.releseSpannableTextView.setUnitText("万元");
		} else {
			holder.releseSpannableTextView.setContentText("暂无数据");
			holder.releseSpannableTextView.setTextColor(context.getResources().getColor(R.color.text_color_gray));
			holder.releseSpannableTextView.setUnitText("");
		}

		holder.text.setText(context.getResources().getString(
				R.string.adapter_type_text4));
		// The listener is replaced on every bind, and it captures the final position of the item
		// now shown, so a reused row opens its current task.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// tasks with status "1" do not open the detail page
				if (!"1".equals(list.get(position).getStatus())) {
					Intent intent = new Intent(context,
							TelvoNoTaskDetailActivity.class);
					intent.putExtra("taskid", list.get(position).getId());
					intent.putExtra("tasktype", list.get(position).getType());
					intent.putExtra("userid",
							PreferencesUtil.getUserId(context));
					context.startActivity(intent);
				}

			}
		});

		return convertView;
	}

	/**
	 * 转换时间格式
	 * */
	public String getDate(String time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
		return sdf.format(new Date(WWUitls.string2Long(time) * 1000));
	}

	/**
	 * Holds the row's views so that reused rows skip findViewById.
	 */
	class viewHolder {
		TextView time_text;
		TextView type_text;
		TextView name_text;
		SpannableTextView releseSpannableTextView;
		TextView text;
	}

}
