/*
 * Lists the sale records of one task, named by the user_task_id extra, in a pull-to-refresh list
 * fetched 20 at a time. onCreate requests page 1 with showDialog set to true. A pull-down restarts
 * from page 1 with an empty list, and a pull-up advances page before calling initData. Every
 * successful response is appended to the same list and decides whether pulling up stays enabled.
 */
package com.telvono.android;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.telvono.adapter.SalesRecordAdapter;

import java.util.ArrayList;
import java.util.List;

public class TelvoNoSalesRecordActivity extends TelvonoActivity {

	private TextView title_text;
	private PullToRefreshListView pulltorefresh;
	private SalesRecordAdapter adapter;
	/**
	 * Single list that gathers all loaded pages; adapter.setList is given it again after each
	 * response.
	 */
	private List<TaskSellRecordsItems> list;
	/**
	 * A 1-based page number that is sent as is. It holds the last requested page; a failed
	 * pull-up takes it back to the last page loaded.
	 */
	private int page = 1;
	private String user_task_id;
	private String limit = "20";
	private TaskSellRecords taskSellRecords;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sales_record);
		initViews();
		setPullToRefresh();
		setOnClickListener();
		initData(true);
	}

	/**
	 * 初始化销售记录
	 */
	private void initData(boolean showDialog) {
		// Responses are always appended to list; a pull-down empties it before the request.
		// showDialog is only passed on to the request.
		WWHttpRequestCompleteListener listener = new WWHttpRequestCompleteListener() {

			@Override
			public void onRequestStart() {
			}

			@Override
			public void onRequestSuccess(ResponseMsg responseMsg) {
				if (responseMsg != null) {
					String data = responseMsg.getResponse();
					String message = responseMsg.getMessage();
					int result = responseMsg.getResult();
					if (result == 1 && data != null) {
						// The indicator is stopped before parsing, here and on both failure paths
						// alike.
						pulltorefresh.onRefreshComplete();
						taskSellRecords = WWJsonUtils.taskSellRecordsJsonUtil(data);
						list.addAll(taskSellRecords.getItems());
						// A page equal to total_pages means the last page is in, so pull-up is
						// turned off. E.g. total_pages "3" with page 3 gives PULL_FROM_START, and
						// page 2 gives BOTH.
						if (page == WWUitls.string2Int(taskSellRecords.getTotal_pages())) {
							pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						} else {
							pulltorefresh.setMode(PullToRefreshBase.Mode.BOTH);
						}
						// With no records at all, the whole list view is hidden.
						if (list.size() == 0) {
							pulltorefresh.setVisibility(View.GONE);
						} else {
							pulltorefresh.setVisibility(View.VISIBLE);
						}
						adapter.setList(list);
						adapter.notifyDataSetChanged();
					} else {
						pulltorefresh.onRefreshComplete();
						// A failed pull-up gives its page back, so the next one asks for it again.
						if (page > 1) {
							page -= 1;
						}
						// The server's message is shown only for an answer that arrived but was
						// rejected; onRequestFail below rolls back without a toast.
						WWUitls.showToastWithMessage(getApplicationContext(), message);
					}
				}

			}

			@Override
			public void onRequestFail(int errorCode) {
				pulltorefresh.onRefreshComplete();
				if (page > 1) {
					page -= 1;
				}
			}
		};
		WWHttpUtils.requestUserTaskSellRecords(this, listener, user_task_id, String.valueOf(page), limit, showDialog);
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		WWScreenUtils.initScale(findViewById(R.id.root_view_layout));
		list = new ArrayList<TaskSellRecordsItems>();
		// Read once here and sent with every request.
		user_task_id = getIntent().getStringExtra("user_task_id");
		title_left_btn_layout = (RelativeLayout) findViewById(R.id.title_left_btn_layout);
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText("销售记录");
		pulltorefresh = (PullToRefreshListView) findViewById(R.id.pulltorefresh);
		adapter = new SalesRecordAdapter(this);
		pulltorefresh.setAdapter(adapter);
	}

	private void setOnClickListener() {
		title_left_btn_layout.setOnClickListener(this);
	}

	/**
	 * 实现下拉刷新上拉加载
	 */
	private void setPullToRefresh() {
		PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {

			// 下拉刷新操作
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The list is emptied before the request, so the view stays blank until the answer
				// arrives.
				page = 1;
				list.clear();
				adapter.setList(list);
				adapter.notifyDataSetChanged();
				initData(false);
			}

			// 上拉加载操作
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The page is advanced before the request is sent; a failed request takes it back.
				page += 1;
				initData(false);
			}
		};
		pulltorefresh.setOnRefreshListener(onRefreshListener2);
	}
}
