/*
 * Shows a paged list of the user's reward records with pull-to-refresh and a withdraw button.
 * initData requests the current page; on success it stores the totals used by the button, appends
 * the items and, when clear is true, first empties the list. The page counter moves before each
 * request and is stepped back on failure, and pull-up is turned off once the last page has loaded.
 * onClick then chooses between password setup and the withdraw screen from the last loaded flags.
 */
package com.telvono.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ww.entity.TaskSellRecords;
import com.ww.entity.TaskSellRecordsItems;
import com.ww.wwhttputils.ResponseMsg;
import com.ww.wwhttputils.WWHttpRequestCompleteListener;
import com.ww.wwhttputils.WWHttpUtils;
import com.ww.wwhttputils.WWJsonUtils;
import com.ww.wwutils.WWScreenUtils;
import com.ww.wwutils.WWUitls;
import com.telvono.adapter.AwardRecordAdapter;
import com.telvono.android.R;
import com.telvono.android.TelvoNoGetMoneyActivity;
import com.telvono.android.TelvoNoSecuritySettingsActivity;

import java.util.ArrayList;
import java.util.List;

public class TelvoNoAwardRecordFragment extends TelvonoFragment implements
		View.OnClickListener {

	PullToRefreshListView pulltorefresh;
	Button commit;
	private List<TaskSellRecordsItems> list;
	private AwardRecordAdapter adapter;
	TaskSellRecords taskSellRecords;
	String limit = "20";
	int page = 1;
	private String amount;
	private String is_withdraw_password_set;
	private String can_withdraw_reward;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is built once; later calls return the cached rootView without reloading.
		if (rootView == null) {
			rootView = inflater
					.inflate(R.layout.fragment_award_record, null);
			WWScreenUtils.initScale(rootView);
			pulltorefresh = (PullToRefreshListView) rootView
					.findViewById(R.id.pulltorefresh);
			commit = (Button) rootView.findViewById(R.id.commit);
			commit.setOnClickListener(this);

			setPullToRefresh();

			list = new ArrayList<TaskSellRecordsItems>();
			adapter = new AwardRecordAdapter(getActivity(), list);
			pulltorefresh.setAdapter(adapter);

			initData(true);
		}
		return rootView;
	}

	
	private void setPullToRefresh() {

		pulltorefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {

				// The list is emptied only when this reply succeeds, so old rows stay visible if
				// it fails.
				page = 1;
				initData(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// page advances before the request; a failed request takes it back.
				page++;
				initData(false);
			}
		});

	}

	private void initData(final boolean clear) {

		WWHttpUtils.requestUserRewards(getActivity(),
				new WWHttpRequestCompleteListener() {

					@Override
					public void onRequestSuccess(ResponseMsg responseMsg) {

						if (responseMsg != null) {
							pulltorefresh.onRefreshComplete();

							int status = responseMsg.getResult();
							String data = responseMsg.getResponse();
							
							if (status == 1 && data != null) {

								taskSellRecords = WWJsonUtils
										.taskSellRecordsJsonUtil(data);

								// These three values are overwritten by every successful page and
								// are read by onClick.
								amount = taskSellRecords.getReward();
								is_withdraw_password_set = taskSellRecords
										.getIs_withdraw_password_set();
								can_withdraw_reward = taskSellRecords
										.getCan_withdraw_reward();
								if (clear) {
									list.clear();
									adapter.notifyDataSetChanged();
								}

								List<TaskSellRecordsItems> ls = taskSellRecords
										.getItems();
								if (ls != null && ls.size() > 0) {

									list.addAll(ls);
									adapter.notifyDataSetChanged();

								}

								// Pull-up stays on until page matches total_pages; with
								// total_pages "3", loading page 3 leaves only pull-down.
								if (page == WWUitls.string2Int(taskSellRecords
										.getTotal_pages())) {

									pulltorefresh
											.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

								} else {

									pulltorefresh
											.setMode(PullToRefreshBase.Mode.BOTH);
								}
							} else if (page > 1) {
								// A rejected pull-up steps page back so the next pull asks for the
								// same page again.
								page--;
							}
						}
					}

					@Override
					public void onRequestStart() {

					}

					@Override
					public void onRequestFail(int errorCode) {

						pulltorefresh.onRefreshComplete();
						if (page > 1) {
							page--;
						}
					}
				}, String.valueOf(page), limit, clear);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.commit:

			// Before the first successful load the flag is null, which falls through to the
			// withdraw branch.
			if ("0".equals(is_withdraw_password_set)) {

				// The confirm text sits on the negative button and opens security settings; the
				// neutral button has no listener and only closes the dialog.
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
						.setTitle("提示：")
						.setMessage("您还没有设置提现密码，是否到安全设置页面进行设置")
						.setNegativeButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0,
											int arg1) {
										Intent intent = new Intent(
												getActivity(),
												TelvoNoSecuritySettingsActivity.class);
										intent.putExtra("is_withdraw_password_set",
												"0");
										startActivity(intent);
									}
								}).setNeutralButton("取消", null);
				builder.create().show();

			} else {

				Intent intent = new Intent(getActivity(),
						TelvoNoGetMoneyActivity.class);
				// amount and can_withdraw_reward may still be null if no page has loaded yet.
				intent.putExtra("amount", amount);
				intent.putExtra("can_withdraw_reward", can_withdraw_reward);
				startActivity(intent);
			}

			break;

		default:
			break;
		}
	}
}
