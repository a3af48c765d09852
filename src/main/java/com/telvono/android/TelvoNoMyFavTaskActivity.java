/*
 * Lists the user's favorite tasks in one pull-to-refresh list and loads them page by page. Tapping
 * an item opens its detail screen, and a favorite can be removed after a confirmation dialog.
 * getMyFavTasks sends the current one-based page: pull-down resets it to 1 and replaces the items,
 * while pull-up increments it first and a failed request undoes the increment. An empty-state
 * layout appears when the loaded list ends up empty and is hidden once items arrive.
 */
package com.telvono.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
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
import com.telvono.adapter.TaskAdapter.Rush;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TelvoNoMyFavTaskActivity extends TelvonoActivity implements
		OnRefreshListener2<ListView> {

	private Context context;
	private PullToRefreshListView mListView;
	private TaskAdapter mAdapter;
	private List<taskDetail> mDatasList;

	/**
	 * Empty-state layout, shown when no favorites have loaded or the last one is removed, and
	 * hidden as soon as a page with items arrives.
	 */
	private LinearLayout released_the_task_all_linear1;
	/**
	 * One-based number of the most recently requested page; lastPage holds the last page reported
	 * by the latest successful parse.
	 */
	private int page = 1;
	private int limit = 20;
	private int lastPage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = TelvoNoMyFavTaskActivity.this;
		setContentView(R.layout.activity_my_fav_task);

		initViews();
		getMyFavTasks(true);
	}

	private void initViews() {
		WWScreenUtils.initScale(findViewById(R.id.root_view_layout));
		TextView title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText("收藏的任务");

		released_the_task_all_linear1 = (LinearLayout) findViewById(R.id.released_the_task_all_linear1);
		findViewById(R.id.title_left_btn_layout).setOnClickListener(this);
		mListView = (PullToRefreshListView) findViewById(R.id.pulltorefresh);
		mDatasList = new ArrayList<taskDetail>();
		mAdapter = new TaskAdapter(context, mDatasList, true);
		// The adapter calls back with the tapped row's index into mDatasList, the same list object
		// passed to its constructor, which is modified in place here.
		mAdapter.setmRushPage(new Rush() {

			@Override
			public void RushPage(int postion) {
				taskDetail taskDetail = mDatasList.get(postion);

				// Types 1 to 3 get a readable label for the clickTypeTask analytics event; any
				// other type sends the event with an empty map.
				HashMap<String, String> map = new HashMap<String, String>();
				if (taskDetail.getType().equals("1")) {
					map.put("type", "信托＆资管");
				} else if (taskDetail.getType().equals("2")) {
					map.put("type", "阳光私募＆PE＆VC");
				} else if (taskDetail.getType().equals("3")) {
					map.put("type", "不动产");
				}
				MobclickAgent.onEvent(context, "clickTypeTask", map);

				Intent intent = new Intent(TelvoNoMyFavTaskActivity.this,
						TelvoNoTaskDetailActivity.class);
				intent.putExtra("taskid", taskDetail.getId());
				intent.putExtra("tasktype", taskDetail.getType());
				intent.putExtra("userid", taskDetail.getUser().getId());
				TelvoNoMyFavTaskActivity.this.startActivityForResult(intent,
						1003);
			}
		});
		mListView.setAdapter(mAdapter);

		mListView.setMode(Mode.PULL_FROM_START);
		mListView.setOnRefreshListener(this);

	}

	private void getMyFavTasks(final boolean isOnRefresh) {
		// Only the refresh path resets page here, because the pull-up path has already advanced it
		// in onPullUpToRefresh.
		if (isOnRefresh) {
			page = 1;
		}
		WWHttpUtils.requestUserFavoriteTasks(context,
				new WWHttpRequestCompleteListener() {

					@Override
					public void onRequestStart() {

					}

					@Override
					public void onRequestSuccess(ResponseMsg responseMsg) {
						mListView.onRefreshComplete();
						if (responseMsg != null) {
							if (responseMsg.getResult() == 1) {
								if (responseMsg.getResponse() != null) {
									taskList info = WWJsonUtils
											.taskListJsonUtil(responseMsg
													.getResponse());
									if (info != null) {
										// lastPage is updated even when the returned page has no
										// items.
										lastPage = WWUitls.string2Int(info
												.getLast());
										if (info.getItems() != null
												&& info.getItems().size() > 0) {
											// Old items are dropped only when the new page has
											// items, so a refresh that returns nothing keeps what
											// was shown.
											if (isOnRefresh) {
												mDatasList.clear();
												mAdapter.notifyDataSetChanged();
											}
											mDatasList.addAll(info.getItems());

											if (released_the_task_all_linear1
													.getVisibility() == View.VISIBLE) {
												released_the_task_all_linear1
														.setVisibility(View.GONE);
											}

											mAdapter.notifyDataSetChanged();
											// Example: with last "3", pages 1 and 2 set mode BOTH;
											// after page 3 loads, page equals lastPage and pull-up
											// is turned off.
											if (page == lastPage) {
												mListView
														.setMode(Mode.PULL_FROM_START);
											} else {
												mListView.setMode(Mode.BOTH);
											}
										} else {
											// An empty page shows the empty state only when
											// nothing was loaded before, so an empty later page
											// leaves the list as it is.
											if (mDatasList.size() == 0
													&& released_the_task_all_linear1
															.getVisibility() == View.GONE) {
												released_the_task_all_linear1
														.setVisibility(View.VISIBLE);
											}
										}
									}
								}
							}
						}
					}

					@Override
					public void onRequestFail(int errorCode) {
						mListView.onRefreshComplete();
						// A failed load-more page is asked for again by the next pull-up.
						if (!isOnRefresh) {
							page--;
						}
					}
				}, String.valueOf(page), String.valueOf(limit));
	}

	/**
	 * Asks for confirmation, then removes the favorite at item_index on the server and, on
	 * success, from the local list; the index must still point at the same row when the reply
	 * arrives.
	 */
	public void deletMyFavTasks(final int item_index) {
		new AlertDialog.Builder(TelvoNoMyFavTaskActivity.this)
				.setTitle("提示:")
				.setMessage("你确认要删除该收藏吗？")
				.setNegativeButton("取消", null)
				.setNeutralButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 传入类型 "1" 和该收藏任务的 id
						WWHttpUtils.requestUserFavoriteRemove(
								TelvoNoMyFavTaskActivity.this,
								new WWHttpRequestCompleteListener() {

									@Override
									public void onRequestStart() {

									}

									@Override
									public void onRequestSuccess(
											ResponseMsg responseMsg) {
										if (responseMsg != null) {
											String info = responseMsg
													.getResponse();
											String message = responseMsg
													.getMessage();
											if (responseMsg.getResult() == 1
													&& info != null) {
												// The row is removed locally only after the server
												// reports result 1 with a response body; otherwise
												// the server's message is shown as a toast.
												mDatasList.remove(item_index);

												if (mDatasList.size() == 0 && released_the_task_all_linear1
														.getVisibility() == View.GONE) {
													released_the_task_all_linear1
															.setVisibility(View.VISIBLE);
												}
												mAdapter.notifyDataSetChanged();
											} else {
												WWUitls.showToastWithMessage(
														getApplicationContext(),
														message);
											}
										}
									}

									@Override
									public void onRequestFail(int errorCode) {

									}
								}, "1", mDatasList.get(item_index).getId());
					}
				}).create().show();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		getMyFavTasks(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Example: with page 2 loaded, a pull-up requests page 3, and if that request fails page
		// goes back to 2.
		page++;
		getMyFavTasks(false);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		switch (id) {
		case R.id.title_left_btn_layout:
			finish();
			break;
		default:
			break;
		}
	}
}
