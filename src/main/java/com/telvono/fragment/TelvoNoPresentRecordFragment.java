/*
 * Shows records fetched from the server in a pull-to-refresh list, 20 per page. onCreateView
 * builds the list and adapter, then loads page 1. Pulling down resets the shared page counter and
 * replaces the rows. Pulling up advances the counter and appends the next page. Each reply decides
 * whether pull-up stays enabled, and a failure gives back the page that pull-up took.
 */
package com.telvono.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.telvono.adapter.PresentRecordAdapter;
import com.telvono.android.R;

import java.util.ArrayList;
import java.util.List;

public class TelvoNoPresentRecordFragment extends TelvonoFragment {
	/**
	 * Page size, sent as a string with every request.
	 */
	String limit = "20";
	private PullToRefreshListView pulltorefresh;
	/**
	 * Backing list shared with the adapter, so each change is followed by notifyDataSetChanged.
	 */
	private List<TaskSellRecordsItems> list;
	private PresentRecordAdapter adapter;
	/**
	 * 1-based number of the page most recently requested; initData reads it when building the
	 * request.
	 */
	int page = 1;
	private TaskSellRecords taskSellRecords;

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_present_record,
				null);
		WWScreenUtils.initScale(view);
		initView(view);
		// The first load appends to the empty list, so no clearing is needed.
		initData(false);

		return view;
	}

	private void initView(final View view) {
		pulltorefresh = (PullToRefreshListView) view
				.findViewById(R.id.pulltorefresh);
		setPullToRefresh();
		list = new ArrayList<TaskSellRecordsItems>();
		adapter = new PresentRecordAdapter(getActivity(), list);
		pulltorefresh.setAdapter(adapter);

	}

	private void setPullToRefresh() {
		pulltorefresh
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					/**
					 * 下拉刷新
					 */
					@Override
					public void onPullDownToRefresh(
							final PullToRefreshBase<ListView> refreshView) {
						page = 1;
						initData(true);

					}

					/**
					 * 上拉加载
					 */
					@Override
					public void onPullUpToRefresh(
							final PullToRefreshBase<ListView> refreshView) {
						page++;
						initData(false);

					}
				});

	}


	/**
	 * isremove chooses between replacing the rows (refresh) and appending them (next page); it is
	 * also passed to the request helper as its last argument.
	 */
	private void initData(final boolean isremove) {
		WWHttpUtils.requestUserRewardWithdrawRecord(getActivity(),
				new WWHttpRequestCompleteListener() {

					@Override
					public void onRequestSuccess(
							final ResponseMsg backdata) {
						// The spinner is stopped on every reply, whatever its result.
						pulltorefresh.onRefreshComplete();
						if (backdata != null) {
							final String response = backdata.getResponse();
							final String message = backdata.getMessage();
							if (backdata.getResult() == 1
									&& response != null) {
								taskSellRecords = WWJsonUtils
										.taskSellRecordsJsonUtil(response);
								// Clearing only after a good reply keeps the old rows on screen
								// when a refresh fails.
								if (isremove) {
									list.clear();
									adapter.notifyDataSetChanged();

								}
								final List<TaskSellRecordsItems> items = taskSellRecords
										.getItems();
								if (items != null && items.size() > 0) {
									list.addAll(items);
									adapter.notifyDataSetChanged();

								}
								// With total_pages "3", page 3 leaves only pull-down enabled,
								// while page 2 keeps both directions.
								if (page == WWUitls
										.string2Int(taskSellRecords
												.getTotal_pages())) {
									pulltorefresh
											.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
								} else {
									pulltorefresh.setMode(PullToRefreshBase.Mode.BOTH);
								}
							} else {
								pulltorefresh.onRefreshComplete();
								// A failed pull-up gives its page back.
								if (page > 1) {
									page--;
								}
								WWUitls.showToastWithMessage(
										getActivity(), message);
							}
						}

					}

					@Override
					public void onRequestFail(final int ertype) {

						pulltorefresh.onRefreshComplete();
						// Page 1 is never decremented, so a failed first load or refresh leaves
						// the counter at 1.
						if (page > 1) {
							page--;
						}
					}

					@Override
					public void onRequestStart() {

					}
				}, String.valueOf(page), limit, isremove);

	}
}
