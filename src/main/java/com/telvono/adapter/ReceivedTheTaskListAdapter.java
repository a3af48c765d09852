/*
 * Fills rows for the tasks the user has taken on. Each row shows the created date, a status label
 * whose colour and buttons depend on the status code, the task's overall sold/total progress, and
 * the user's own sold/amount progress. Buttons and row taps open sales record, transaction
 * confirmation or task detail screens, using ids from the entry at that position. Rows whose sell
 * status is "-1" can be long-pressed to delete the entry through an HTTP request. On success that
 * row leaves the list, and header counters handed in through the setters are rewritten with one
 * less.
 */
package com.telvono.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ww.entity.TaskFaqItems;
import com.ww.wwhttputils.ResponseMsg;
import com.ww.wwhttputils.WWHttpRequestCompleteListener;
import com.ww.wwhttputils.WWHttpUtils;
import com.ww.wwutils.PreferencesUtil;
import com.ww.wwutils.WWScreenUtils;
import com.ww.wwutils.WWUitls;
import com.telvono.android.R;
import com.telvono.android.TelvoNoSalesRecordActivity;
import com.telvono.android.TelvoNoSureTransactionActivity;
import com.telvono.android.TelvoNoTaskDetailActivity;
import com.telvono.view.SpannableTextView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ReceivedTheTaskListAdapter extends BaseAdapter {
	Context context;
	private List<TaskFaqItems> list;
	/**
	 * Header counters owned by the screen; the delete callback reads their numbers after a fixed
	 * prefix and writes them back, so they must be set before any delete succeeds.
	 */
	private TextView released_the_task_text1;
	private TextView released_the_task_text2;
	private TextView released_the_task_text3;

	public TextView getReleased_the_task_text1() {
		return released_the_task_text1;
	}

	public void setReleased_the_task_text1(TextView released_the_task_text1) {
		this.released_the_task_text1 = released_the_task_text1;
	}

	public TextView getReleased_the_task_text2() {
		return released_the_task_text2;
	}

	public void setReleased_the_task_text2(TextView released_the_task_text2) {
		this.released_the_task_text2 = released_the_task_text2;
	}

	public TextView getReleased_the_task_text3() {
		return released_the_task_text3;
	}

	public void setReleased_the_task_text3(TextView released_the_task_text3) {
		this.released_the_task_text3 = released_the_task_text3;
	}

	public List<TaskFaqItems> getList() {
		return list;
	}

	public void setList(List<TaskFaqItems> list) {
		this.list = list;
	}

	public ReceivedTheTaskListAdapter(Context context) {
		super();
		this.context = context;
	}

	@Override
	public int getCount() {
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
	@SuppressLint("InflateParams")
	public View getView(final int position, View convertView, ViewGroup arg2) {
		viewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_received_the_task, null);
			WWScreenUtils.initScale(convertView);

			holder = new viewHolder();
			holder.no1 = (RelativeLayout) convertView.findViewById(R.id.no1);
			holder.rl_up = (RelativeLayout) convertView.findViewById(R.id.rl_up);
			holder.time_text = (TextView) convertView.findViewById(R.id.time_text);
			holder.type_text = (TextView) convertView.findViewById(R.id.type_text);
			holder.name_text = (TextView) convertView.findViewById(R.id.name_text);
			holder.processSpannableTextView = (SpannableTextView) convertView.findViewById(R.id.processSpannableTextView);
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
			holder.persent1 = (TextView) convertView.findViewById(R.id.persent1);
			holder.moneySpannableTextView = (SpannableTextView) convertView.findViewById(R.id.moneySpannableTextView);
			holder.progressBar2 = (ProgressBar) convertView.findViewById(R.id.progressBar2);
			holder.persent2 = (TextView) convertView.findViewById(R.id.persent2);
			holder.btn1 = (Button) convertView.findViewById(R.id.btn1);
			holder.btn2 = (Button) convertView.findViewById(R.id.btn2);

			convertView.setTag(holder);
		} else {
			holder = (viewHolder) convertView.getTag();
		}

		// Task type "3" hides the no1 section; every other type shows it, which also resets
		// recycled rows.
		if ("3".equals(list.get(position).getTask().getType())) {
			holder.no1.setVisibility(View.GONE);
		} else {
			holder.no1.setVisibility(View.VISIBLE);
		}
		holder.time_text.setText(getDate(list.get(position).getCreated_at()));

		// Status 1, 2 and 3 each set label, colour and buttons below; other values leave these
		// views as they were.
		int type = WWUitls.string2Int(list.get(position).getStatus());
		switch (type) {
		case 1:
			holder.type_text.setTextColor(context.getResources().getColor(
					R.color.text_color_red));
			holder.btn1.setVisibility(View.VISIBLE);
			holder.btn1.setBackgroundResource(R.drawable.btn_records);

			// A failed reservation hides the records button and gives btn2 the records look, so
			// btn2 also opens sales records.
			if ("-1".equals(list.get(position).getSell_status())) {
				holder.type_text.setText("已预约-失败");
				holder.btn1.setVisibility(View.GONE);
				holder.btn2.setBackgroundResource(R.drawable.btn_records);
			} else {
				holder.type_text.setText("已预约");
				holder.btn2.setBackgroundResource(R.drawable.btn_confirm);
				holder.btn2.setEnabled(true);
			}
			break;
		case 2:
			holder.type_text.setTextColor(context.getResources().getColor(
					R.color.text_color_blue));
			holder.btn1.setVisibility(View.GONE);
			holder.btn2.setBackgroundResource(R.drawable.btn_records);
			if ("-1".equals(list.get(position).getSell_status())) {
				holder.type_text.setText("已交易-失败");
			} else {
				holder.type_text.setText("已交易");
			}
			break;
		case 3:
			holder.type_text.setTextColor(context.getResources().getColor(
					R.color.text_color_black));
			holder.btn1.setVisibility(View.GONE);
			holder.btn2.setBackgroundResource(R.drawable.btn_records);
			holder.type_text.setText("已返佣");
			break;
		}

		holder.name_text.setText(list.get(position).getTask().getLabel());
		holder.processSpannableTextView.setContentText(list.get(position)
				.getTask().getTotal_sold()
				+ "/" + list.get(position).getTask().getTotal_size());
		holder.processSpannableTextView.setUnitText("万元");
		// The bar truncates while the label rounds half-even, so a progress of "45.6" draws 45 and
		// reads "46%".
		holder.progressBar.setProgress((int) WWUitls.string2Double(
				list.get(position).getTask().getProgress()).doubleValue());
		DecimalFormat df1 = new DecimalFormat("###");
		holder.persent1.setText(df1.format(WWUitls.string2Double(list.get(position).getTask().getProgress()))+"%");
		
		holder.moneySpannableTextView.setContentText(list.get(position).getSold_amount()+"/"+list.get(position).getAmount());
		holder.moneySpannableTextView.setUnitText("万元");
		// For a sold amount of 3 and an amount of 8 this gives 37.5, formatted as "38%", and the
		// bar below gets (int) 37.5 = 37.
		String persent = df1.format(WWUitls.string2Double(list.get(position).getSold_amount()).doubleValue() * 100 / WWUitls.string2Double(
				list.get(position).getAmount()).doubleValue());
		// The formatted share is only used when the amount is non-zero; otherwise the label reads
		// "0%" and the bar is left unchanged.
		if(WWUitls.string2Double(list.get(position).getAmount()).doubleValue() != 0) { 
		    // 总金额为0时不计算进度
			holder.progressBar2.setProgress((int)(WWUitls.string2Double(list.get(position).getSold_amount()).doubleValue() / WWUitls.string2Double(list.get(position).getAmount()).doubleValue() * 100));
			holder.persent2.setText(persent+"%");
		}else{
			holder.persent2.setText("0%");
		}
		
		holder.btn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context,
						TelvoNoSalesRecordActivity.class);
				intent.putExtra("user_task_id", list.get(position).getId());
				context.startActivity(intent);
			}
		});


		holder.btn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Only a reserved entry with sell status "1" goes to confirmation; every other
				// case falls back to the sales records screen.
				if(type == 1 && "1".equals(list.get(position).getSell_status())) {
					Intent intent = new Intent(context,TelvoNoSureTransactionActivity.class);
					intent.putExtra("record_id",list.get(position).getId());
					intent.putExtra("type", list.get(position).getTask().getType());
					intent.putExtra("starting_point", list.get(position).getTask().getStarting_point());
					intent.putExtra("price", list.get(position).getTask().getPrice());
					// The amount still to confirm, e.g. "10" minus "2.5" passed on as "7.5".
					float remainingAmount = WWUitls.string2Float(list.get(position).getAmount())-WWUitls.string2Float(list.get(position).getMock_sold_amount());
					intent.putExtra("amount", ""+remainingAmount);
					intent.putExtra("account", list.get(position).getAccount());
					context.startActivity(intent);
				}else{
					
					Intent intent = new Intent(context, TelvoNoSalesRecordActivity.class);
					intent.putExtra("user_task_id", list.get(position).getId());
					context.startActivity(intent);
				}
			}
		});

		holder.rl_up.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent(context,
						TelvoNoTaskDetailActivity.class);
				intent.putExtra("taskid", list.get(position).getTask().getId());
				intent.putExtra("tasktype", list.get(position).getTask()
						.getType());
				// The detail screen also receives the signed-in user's id from stored preferences.
				intent.putExtra("userid",
						PreferencesUtil.getUserId(context));
				context.startActivity(intent);

			}
		});

		// Only failed entries get a delete action on long press; the else branch clears it so
		// recycled rows do not keep another entry's listener.
		if ("-1".equals(list.get(position).getSell_status())) {
			holder.rl_up.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View arg0) {

					// Deletion runs from the button labelled as confirm, placed in the negative
					// slot, while the neutral button only dismisses.
					new AlertDialog.Builder(context)
							.setTitle("提示：")
							.setMessage("您确认要删除该预约吗？")
							.setNegativeButton("确定",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface arg0, int arg1) {

											WWHttpUtils
													.requestUserDeleAccecptedTasks(
															context,
															new WWHttpRequestCompleteListener() {

																@Override
																public void onRequestSuccess(
																		ResponseMsg response) {

																	if (response != null) {
																		String data = response
																				.getResponse();
																		String message = response
																				.getMessage();
																		int result = response
																				.getResult();

																		// Success needs both result 1 and a non-null
																		// payload; anything else shows the server's message
																		// as a toast.
																		if (result == 1
																				&& data != null) {
																			// Removes by the position captured when this row was
																			// bound, then refreshes the view.
																			list.remove(position);
																			notifyDataSetChanged();

																			String allText = getReleased_the_task_text1()
																					.getText()
																					.toString();
																			// The prefixes are two characters for the total
																			// counter and three for each status counter, so
																			// "已预约5" leaves "5" and is rewritten as "已预约4".
																			String allCount = allText
																					.substring(
																							2,
																							allText.length());
																			String reservedText = getReleased_the_task_text2()
																					.getText()
																					.toString();
																			String reservedCount = reservedText
																					.substring(
																							3,
																							reservedText.length());
																			String tradedText = getReleased_the_task_text3()
																					.getText()
																					.toString();
																			String tradedCount = tradedText
																					.substring(
																							3,
																							tradedText.length());

																			getReleased_the_task_text1().setText("全部"+(WWUitls.string2Int(allCount) - 1));
																			// The total always drops by one; a reserved entry
																			// then lowers the reserved counter, and any other
																			// status lowers the traded counter.
																			if (type == 1) {
																				getReleased_the_task_text2().setText("已预约" + (WWUitls.string2Int(reservedCount) - 1));
																			} else {
																				getReleased_the_task_text3().setText("已交易" + (WWUitls.string2Int(tradedCount)- 1));
																			}
																		} else {
																			WWUitls.showToastWithMessage(
																					context,
																					message);
																		}
																	}
																}

																@Override
																public void onRequestStart() {

																}

																// Start and failure are ignored, so a failed request
																// leaves the list and counters untouched with no
																// message.
																@Override
																public void onRequestFail(
																		int errorCode) {

																}
															},
															list.get(position)
																	.getId());
										}
									}).setNeutralButton("取消", null).create()
							.show();

					return true;
				}
			});
		} else {
			// 复用的行不能保留其他条目的删除监听
			holder.rl_up.setOnLongClickListener(null);
		}

		return convertView;
	}

	@SuppressLint("SimpleDateFormat")
	public String getDate(String time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
		return sdf.format(new Date(WWUitls.string2Long(time) * 1000));
	}

	class viewHolder {
		RelativeLayout rl_up;
		RelativeLayout no1;
		TextView time_text;
		TextView type_text;
		TextView name_text;
		SpannableTextView processSpannableTextView;
		ProgressBar progressBar;
		TextView persent1;
		SpannableTextView moneySpannableTextView;
		ProgressBar progressBar2;
		TextView persent2;
		Button btn1;
		Button btn2;

	}

}
