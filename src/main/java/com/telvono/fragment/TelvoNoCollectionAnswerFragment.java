/*
 * Lists the answers the user has favorited, paging through them with pull-to-refresh and an
 * empty-state panel. initData fetches the current page and appends it to list; pull-down,
 * myNotifyDataSetChanged and a 1002 result from the detail screen each empty the list and reset
 * page to 1 before asking again, while pull-up advances page. Tapping an answer logs an analytics
 * event and opens the detail screen for a result. Pull-up is turned off once the list size matches
 * the server's total item count.
 */
package com.telvono.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.ww.entity.AnswersItem;
import com.ww.entity.FavoriteAnswers;
import com.ww.wwhttputils.ResponseMsg;
import com.ww.wwhttputils.WWHttpRequestCompleteListener;
import com.ww.wwhttputils.WWHttpUtils;
import com.ww.wwhttputils.WWJsonUtils;
import com.ww.wwutils.WWScreenUtils;
import com.ww.wwutils.WWUitls;
import com.telvono.adapter.MyAnswerAdapter;
import com.telvono.android.R;
import com.telvono.android.TelvoNoQADetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的收藏回答
 * */
public class TelvoNoCollectionAnswerFragment extends TelvonoFragment {

	private LinearLayout released_the_task_all_linear1;
	private TextView no_data;

	private FavoriteAnswers favoriteAnswers;
	private MyAnswerAdapter adapter;
	private PullToRefreshListView pulltorefresh;
	private List<AnswersItem> list;
	private String limit = "20";
	private int page = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_present_record, null);
			WWScreenUtils.initScale(rootView);
			pulltorefresh = (PullToRefreshListView) rootView
					.findViewById(R.id.pulltorefresh);
			// This panel holds the no_data text and is shown only while the list is empty.
			released_the_task_all_linear1 = (LinearLayout) rootView
					.findViewById(R.id.released_the_task_all_linear1);
			no_data = (TextView) rootView.findViewById(R.id.no_data);
			no_data.setText("您还没有收藏过答案，快去云知收藏吧~");
			
			// 加载适配器
			list = new ArrayList<AnswersItem>();
			adapter = new MyAnswerAdapter(getActivity(), list);
            //答案列表跳转答案详情处理
			adapter.setmToNextActivity(new MyAnswerAdapter.toNextActivity() {
				
				@Override
				public void nextActivity(String id) {
					
					//答案详情友盟统计
					HashMap<String,String> seeAnswer = new HashMap<String,String>();
					// Logs the tapped answer id under the seeAnswer event before opening the
					// detail screen.
					seeAnswer.put("answerID", id);
					MobclickAgent.onEvent(getActivity(),"seeAnswer",seeAnswer);
					
					Intent intent = new Intent(getActivity(),TelvoNoQADetailActivity.class);
					intent.putExtra("aid", id);
					// Request code 1001 is not checked; onActivityResult reacts to the result code
					// alone.
					startActivityForResult(intent, 1001);
				}
			});
			pulltorefresh.setAdapter(adapter);

			// 下拉刷新上拉加载回调
			setPullToRefresh();

			// 请求数据
			initData(false);
		}
		return rootView;
	}

	/**
	 * showDialog is passed straight to the request; emptying the list is left to the callers.
	 */
	private void initData(boolean showDialog) {

		WWHttpUtils
				.requestUserFavoriteAnswers(getActivity(),
						new WWHttpRequestCompleteListener() {

							@Override
							public void onRequestSuccess(
									ResponseMsg responseMsg) {

								if (responseMsg != null) {

									String data = responseMsg.getResponse();
									String message = responseMsg.getMessage();
									int result = responseMsg.getResult();
									
									if (result == 1 && data != null) {
                                        
										pulltorefresh.onRefreshComplete();
										favoriteAnswers = WWJsonUtils
												.userAnswersJsonUtil(data);


										// A page with no items leaves the list untouched and shows
										// the empty panel only if nothing was loaded before.
										if (favoriteAnswers != null&& favoriteAnswers.getItems().size() > 0) {
                                           
											list.addAll(favoriteAnswers.getItems());

											if (released_the_task_all_linear1.getVisibility() == View.VISIBLE) {
												released_the_task_all_linear1.setVisibility(View.GONE);
											}

											adapter.notifyDataSetChanged();

											// Pull-up ends when every item is loaded: with
											// total_items "45" and limit 20, pages give 20, 20 and
											// 5, and after the third list.size() is 45.
											if (list.size() == WWUitls.string2Int(favoriteAnswers.getTotal_items())) {

												pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

											} else {

												pulltorefresh.setMode(PullToRefreshBase.Mode.BOTH);
											}

										} else {

											if (list.size() == 0&& released_the_task_all_linear1.getVisibility() == View.GONE) {

												released_the_task_all_linear1
														.setVisibility(View.VISIBLE);
											}

										}

									} else {
                                        
										// A rejected reply keeps the loaded rows and shows the
										// server message as a toast.
										pulltorefresh.onRefreshComplete();
										WWUitls.showToastWithMessage(getActivity(), message);
									}

								}

							}

							@Override
							public void onRequestStart() {

							}

							@Override
							public void onRequestFail(int errorCode) {
								pulltorefresh.onRefreshComplete();
								// Only a pull-up leaves page above 1; the failed page is asked for
								// again by the next one.
								if (page > 1) {
									page--;
								}
							}
						}, String.valueOf(page), limit, showDialog);
	}

	private void setPullToRefresh() {

		pulltorefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {

				// The list is cleared before the request, so it stays empty if the request then
				// fails.
				list.clear();
				adapter.notifyDataSetChanged();
				page = 1;
				initData(false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

				// page advances before the request; onRequestFail steps it back.
				page++;
				initData(false);
			}
		});
	}
    //清空列表并重新加载第一页
	public void myNotifyDataSetChanged() {
	
		// Same reset as pull-down; the 1002 result path differs only by passing true for
		// showDialog.
		list.clear();
		adapter.notifyDataSetChanged();
		page = 1;
		initData(false);

	}
    //详情页面返回回调方法
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Switches on resultCode, so any screen started for a result that returns 1002 triggers a
		// full reload.
		switch (resultCode) {
		case 1002:    //返回1002时刷新页面
			list.clear();
			adapter.notifyDataSetChanged();
			page = 1;
			initData(true);
			break;

		default:
			break;
		}
	}

}
