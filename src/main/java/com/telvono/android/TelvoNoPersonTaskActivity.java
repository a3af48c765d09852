/*
 * Shows a paged, pull-to-refresh list of tasks published by the user id from the launching intent,
 * always requested with status "2". onResume clears the list and reloads page 1 whenever the
 * screen comes back, including right after onCreate, so onCreate fetches nothing itself. Pull-down
 * refetches page 1, pull-up fetches the next page, and each successful response appends to the
 * list shared with TaskAdapter. The adapter's RushPage callback logs the task type and opens the
 * task detail screen.
 */
package com.telvono.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.ww.entity.taskDetail;
import com.ww.entity.taskList;
import com.ww.wwhttputils.ResponseMsg;
import com.ww.wwhttputils.WWHttpRequestCompleteListener;
import com.ww.wwhttputils.WWHttpUtils;
import com.ww.wwhttputils.WWJsonUtils;
import com.ww.wwutils.WWScreenUtils;
import com.ww.wwutils.WWUitls;
import com.telvono.adapter.TaskAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TelvoNoPersonTaskActivity extends TelvonoActivity {
	private PullToRefreshListView mListView;
	private TaskAdapter mTaskAdapter;
	private Context mContext;
	/**
	 * Backing list shared with the adapter; it is only cleared and appended in place, so
	 * notifyDataSetChanged is enough for the view to follow.
	 */
	private List<taskDetail> taskItemsList;

	private ClickListenerImpl mClickListenerImpl;
	private String user_id;
	/**
	 * Status filter sent with every request; limit is the page size and page is 1-based.
	 */
	private String status = "2";
	private String limit ="20";
	private int page = 1;
	private TextView title_text;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_task);
		this.init();
		this.setPullToRefresh();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Because onResume also runs on return from the detail screen (request 1003), the list is
		// refreshed there without any onActivityResult handling.
		page = 1;
		taskItemsList.clear();
		mTaskAdapter.notifyDataSetChanged();
		getTaskList(true);
	}

	private void init(){
		this.mContext = this;
		this.user_id = getIntent().getStringExtra("user_id");
		WWScreenUtils
		.initScale(findViewById(R.id.root_view_layout));
		mListView = (PullToRefreshListView) findViewById(R.id.taskListView);
		taskItemsList = new ArrayList<taskDetail>();
		mTaskAdapter = new TaskAdapter(this.mContext,taskItemsList);
		mTaskAdapter.setmRushPage(new TaskAdapter.Rush() {
			@Override
			public void RushPage(int position) {
				// The position indexes taskItemsList directly, so it must match the adapter's row
				// order.
				taskDetail task = taskItemsList.get(position);
				HashMap<String, String> map = new HashMap<String, String>();
				// Types other than "1", "2" and "3" send the event with an empty map.
				if(task.getType().equals("1")){
					map.put("type", "信托＆资管");
				}else if(task.getType().equals("2")){
					map.put("type", "阳光私募＆PE＆VC");
				}else if(task.getType().equals("3")){
					map.put("type", "不动产");
				}
				MobclickAgent.onEvent(TelvoNoPersonTaskActivity.this, "clickTypeTask", map);
				Intent i = new Intent(TelvoNoPersonTaskActivity.this, TelvoNoTaskDetailActivity.class);
				i.putExtra("taskid", task.getId());
				i.putExtra("tasktype", task.getType());
				// The detail screen receives the task id, its type and the publishing user's id.
				i.putExtra("userid", task.getUser().getId());
				TelvoNoPersonTaskActivity.this.startActivityForResult(i,1003);
			}
		});
		mListView.setAdapter(mTaskAdapter);
		mClickListenerImpl = new ClickListenerImpl();
		title_left_btn_layout = (RelativeLayout)findViewById(R.id.title_left_btn_layout);
		title_left_btn_layout.setOnClickListener(mClickListenerImpl);
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setVisibility(View.VISIBLE);
		title_text.setText("发布的任务");

	}

	/**
	 * Requests the current page; isShowDialog is true only for the load started in onResume.
	 */
	private void getTaskList(boolean isShowDialog) {
		WWHttpUtils.requestPersonTaskList(mContext, new WWHttpRequestCompleteListener() {
			@Override
			public void onRequestStart() {
			}
			@Override
			public void onRequestFail(int error) {
				mListView.onRefreshComplete();
				// A failed pull-up page is asked for again by the next pull-up.
				if (page > 1) {
					page = page - 1;
				}
			}
			@Override
			public void onRequestSuccess(ResponseMsg responseMsg) {
				String data = responseMsg.getResponse();
				String message = responseMsg.getMessage();
				// Only result 1 with a body counts as success; on any other result the server
				// message is shown as a toast and page is left unchanged.
				if (responseMsg.getResult() == 1 && data != null) {
					mListView.onRefreshComplete();
					//信息列表的json
					taskList info = WWJsonUtils.taskListJsonUtil(data);
					// An empty or unparsed page changes nothing, so the pull mode set by the
					// previous load stays.
					if(info!=null && info.getItems().size()>0){
						taskItemsList.addAll(info.getItems());
						mTaskAdapter.notifyDataSetChanged();
						// With limit 20 and 30 total tasks, page 1 leaves 20 of 30 and both pulls
						// stay on; page 2 brings the list to 30, so only pull-down remains.
						if(taskItemsList.size()==WWUitls.string2Int(info.getTotal_items())){
							mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						}else{
							mListView.setMode(PullToRefreshBase.Mode.BOTH);
						}
					}
				} else {
					mListView.onRefreshComplete();
					WWUitls.showToastWithMessage(TelvoNoPersonTaskActivity.this,message);
				}
			}
		}, this.user_id,status,limit,String.valueOf(page),isShowDialog);
	}

	/**
	 * 上拉加载更多PullToRefreshListView
	 */
	private void setPullToRefresh(){
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Emptying the list first keeps the page 1 response from appending to old rows.
				page = 1;
				taskItemsList.clear();
				mTaskAdapter.notifyDataSetChanged();
				getTaskList(false);
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// onRequestFail steps this back if the request fails.
				page = page + 1;
				getTaskList(false);
			}
		});
	}

	/**
	 * Dispatches on view id; the back button finishes the activity and any other view is ignored.
	 */
	private class ClickListenerImpl implements View.OnClickListener{

		public ClickListenerImpl(){}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_left_btn_layout:
				finish();
				break;

			default:
				break;
			}
		}
	}
}
