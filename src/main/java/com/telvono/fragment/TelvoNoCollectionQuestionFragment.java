/*
 * Shows the signed-in user's favourite questions in a pull-to-refresh list, fetched from the
 * server in pages of 20. A page reply is appended to a list that the adapter also holds, and each
 * change is followed by notifyDataSetChanged so the rows match. Pull-down starts again from page
 * 1, and pull-up asks for the next page. The refresh mode is switched so that pull-up is only
 * offered while more items remain. Tapping a row records an analytics event and opens the question
 * detail page, and a 1001 result from that page reloads this list.
 */
package com.telvono.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.ww.entity.FavoriteQuestions;
import com.ww.entity.QuestionItems;
import com.ww.wwhttputils.ResponseMsg;
import com.ww.wwhttputils.WWHttpRequestCompleteListener;
import com.ww.wwhttputils.WWHttpUtils;
import com.ww.wwhttputils.WWJsonUtils;
import com.ww.wwutils.WWScreenUtils;
import com.ww.wwutils.WWUitls;
import com.telvono.adapter.MyQuestionAdapter;
import com.telvono.android.R;
import com.telvono.android.TelvoNoMyCollectionActivity;
import com.telvono.android.TelvoNoQAListActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的收藏界面 加载收藏问答
 */
public class TelvoNoCollectionQuestionFragment extends TelvonoFragment {

	private PullToRefreshListView pulltorefresh;
	private MyQuestionAdapter adapter;
	/**
	 * The adapter holds this same list, so each add or clear here must be followed by
	 * notifyDataSetChanged.
	 */
	private List<QuestionItems> list;
	private FavoriteQuestions favoriteQuestions;
	private String limit = "20";
	/**
	 * One-based page sent with each request. Pull-up raises it, pull-down and the 1001 result
	 * reset it to 1, and a failed request undoes a raise.
	 */
	private int page = 1;
	private LinearLayout released_the_task_all_linear1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is built only once; later calls return the kept rootView, so the list, adapter
		// and loaded rows survive view recreation.
		if (rootView == null) {
			// 实例化布局试图
			rootView = inflater.inflate(R.layout.fragment_present_record, null);
			//加载屏幕工具类
			WWScreenUtils.initScale(rootView);
			pulltorefresh = (PullToRefreshListView) rootView
					.findViewById(R.id.pulltorefresh);
			released_the_task_all_linear1 = (LinearLayout) rootView
					.findViewById(R.id.released_the_task_all_linear1);
			list = new ArrayList<QuestionItems>();
			adapter = new MyQuestionAdapter(getActivity(), list);
			adapter.setmToNextActivity(new MyQuestionAdapter.toNextActivity() {
				@Override
				public void nextActivity(String id, String text) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("questionID", id);
					map.put("questionTitle", text);
					MobclickAgent.onEvent(getActivity(), "clickQuestion", map);
					//点击条目的到问答详情页，并带回一个id参数值
					Intent intent = new Intent(getActivity(),
							TelvoNoQAListActivity.class);
					intent.putExtra("qid", id);
					// Request code 1001; onActivityResult below branches on the result code, not
					// on this value.
					startActivityForResult(intent, 1001);
				}
			});
			pulltorefresh.setAdapter(adapter);
			setPullToRefresh();
			initData(true);
		}
		return rootView;
	}

	/**
	 * 初始化数据
	 */
	private void initData(final boolean showDialog) {
		/**
		 * 用户收藏的问题列表
		 */
		WWHttpUtils.requestUserFavoriteQuestions(getActivity(),
				new WWHttpRequestCompleteListener() {
					@Override
					public void onRequestSuccess(ResponseMsg rm) {
						// 请求成功
						if (rm != null) {
							String json = rm.getResponse();
							String msg = rm.getMessage();
							int result = rm.getResult();
							if (result == 1
									&& json != null) {
								// Ends the refresh indicator before parsing, so it stops whether
								// or not the page holds items.
								pulltorefresh.onRefreshComplete();
								favoriteQuestions = WWJsonUtils
										.userFavoriteQuestionsJsonUtil(json);
								if (favoriteQuestions != null
										&& favoriteQuestions.getItems().size() > 0) {
									list.addAll(favoriteQuestions.getItems());
									if (released_the_task_all_linear1
											.getVisibility() == View.VISIBLE) {
										released_the_task_all_linear1
												.setVisibility(View.GONE);
									}
									adapter.notifyDataSetChanged();
									// Pull-up is turned off once the list holds as many items as
									// total_items reports. With total 45 and limit 20, pages 1 and
									// 2 leave 20 and 40 rows (BOTH), and page 3 brings 45
									// (PULL_FROM_START).
									if (list.size() == WWUitls
											.string2Int(favoriteQuestions
													.getTotal_items())) {
										pulltorefresh
												.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
									} else {
										pulltorefresh.setMode(PullToRefreshBase.Mode.BOTH);
									}
								} else {
									// An empty page shows the empty-state layout only when nothing
									// was loaded before, so an empty later page keeps the rows
									// already shown.
									if (list.size() == 0
											&& released_the_task_all_linear1
													.getVisibility() == View.GONE) {
										released_the_task_all_linear1
												.setVisibility(View.VISIBLE);
									}
								}

							} else {
								pulltorefresh.onRefreshComplete();
								WWUitls.showToastWithMessage(getActivity(), msg);
							}
						}
					}

					@Override
					public void onRequestStart() {
						// 请求开始时

					}

					@Override
					public void onRequestFail(int errorCode) {
						// 请求失败
						pulltorefresh.onRefreshComplete();
						// Only a pull-up leaves page above 1; the failed page is asked for again
						// by the next one.
						if (page > 1) {
							page--;
						}
					}
				}, String.valueOf(page), limit, showDialog);
	}

	/**
	 * 设置下拉刷新属性
	 */
	private void setPullToRefresh() {
		pulltorefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Resetting the page and clearing the rows before the request makes the reply
				// replace the list instead of adding to stale rows.
				page = 1;
				list.clear();
				adapter.notifyDataSetChanged();
				initData(false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				page++;
				initData(false);
			}

		});
	}

	/**
	 * 回调方法，处理问答详情页返回的结果
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Branches on the result code, not the request code. A 1001 from the detail page reloads
		// from page 1 and tells the answers fragment of the host activity to refresh. The cast
		// requires the host to be TelvoNoMyCollectionActivity.
		switch (resultCode) {
		case 1001:
			list.clear();
			adapter.notifyDataSetChanged();
			page = 1;
			initData(true);
			((TelvoNoMyCollectionActivity) getActivity()).CollectionAnswerFragment
					.myNotifyDataSetChanged();
			break;
		default:
			break;
		}
	}
}
