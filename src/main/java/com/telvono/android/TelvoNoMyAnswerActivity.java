/*
 * Lists the answers written by the user whose id comes in the intent, in pages of limit items, in
 * a pull-to-refresh list. onCreate builds the views and initData requests page 1. Each success
 * appends to the list the adapter was built from. Pulling down clears the list and restarts at
 * page 1, and pulling up asks for the next page. Once every item is loaded, the list allows only
 * pull-down. The empty-state layout is toggled only on the user's own answers screen, and a detail
 * screen returning result 1002 reloads from page 1.
 */
package com.telvono.android;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 用户的回答列表
 * 
 */
public class TelvoNoMyAnswerActivity extends TelvonoActivity {

	// 下拉刷新和上拉加载
	private PullToRefreshListView pulltorefresh;
	private MyAnswerAdapter adapter;
	private List<AnswersItem> list;
	/**
	 * Page size sent with every request; page counts from 1 and is raised before each pull-up
	 * request.
	 */
	private String limit = "20";
	private int page = 1;
	private TextView title_text;
	// 声明返回的回答列表
	private FavoriteAnswers favoriteAnswers;
	private LinearLayout released_the_task_all_linear1;
	private String user_id;
	// 声明首页和我的云解的变量来区分从那个界面进行的跳转
	private boolean is_from_my_telvono;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_question);
		initViews();
		setOnClickListener();
		initData(true);
	}
	
	private void initViews() {
		user_id = getIntent().getStringExtra("user_id");
		// Defaults to false, so a caller that omits the extra gets the other-user title and never
		// sees the empty-state layout.
		is_from_my_telvono = getIntent().getBooleanExtra("is_from_my_telvono", false);
		WWScreenUtils.initScale(findViewById(R.id.root_view_layout));
		
		title_left_btn_layout = (RelativeLayout) findViewById(R.id.title_left_btn_layout);
		title_text = (TextView)findViewById(R.id.title_text);
		released_the_task_all_linear1 = (LinearLayout) findViewById(R.id.released_the_task_all_linear1);
		
		if(is_from_my_telvono){
			title_text.setText(getResources().getString(R.string.my_answer));
		}else{
			title_text.setText("Ta的回答");
		}
		pulltorefresh = (PullToRefreshListView) findViewById(R.id.pulltorefresh);
		list = new ArrayList<AnswersItem>();
		// Every later change to list is followed by notifyDataSetChanged on this adapter so the
		// rows match the data.
		adapter = new MyAnswerAdapter(this, list);
		pulltorefresh.setAdapter(adapter);
		
		setPullToRefresh();
	}
	
	private void setOnClickListener() {
		title_left_btn_layout.setOnClickListener(this);
		
	}
	
	
	
	
	// 获取数据
	private void initData(boolean is_need_cache) {
		WWHttpUtils.requestUserAnswers(this,
				new WWHttpRequestCompleteListener() {
					@Override
					public void onRequestStart() {
					}
					@Override
					public void onRequestSuccess(ResponseMsg responseMsg) {
						if (responseMsg != null) {
							final String data = responseMsg.getResponse();
							String message = responseMsg.getMessage();
							// Only result 1 with a non-null body counts as success; anything else
							// ends the refresh and toasts the server message.
							if (responseMsg.getResult() == 1 && data != null) {
								pulltorefresh.onRefreshComplete();
								
								favoriteAnswers = WWJsonUtils
										.userAnswersJsonUtil(data);
								if (favoriteAnswers != null && favoriteAnswers.getItems().size() > 0) {
									list.addAll(favoriteAnswers.getItems());
									// The empty-state layout is hidden only on the user's own
									// answers screen, matching where it is shown below.
									if(released_the_task_all_linear1.getVisibility() == android.view.View.VISIBLE && is_from_my_telvono){
										released_the_task_all_linear1.setVisibility(android.view.View.GONE);
									}
									adapter.notifyDataSetChanged();
									// Example with total_items 45 and limit 20: after pages 1 and
									// 2 the list holds 40, so BOTH keeps pull-up on; page 3 brings
									// it to 45, equal to the total, so only pull-down stays.
									if (list.size() == WWUitls.string2Int(favoriteAnswers.getTotal_items())) {
										pulltorefresh
												.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
									} else {
										pulltorefresh.setMode(PullToRefreshBase.Mode.BOTH);
									}

								} else {
									if(list.size() == 0 && released_the_task_all_linear1.getVisibility() == android.view.View.GONE && is_from_my_telvono){
										released_the_task_all_linear1.setVisibility(android.view.View.VISIBLE);
									}
								}
							} else {
								pulltorefresh.onRefreshComplete();
								// A pull-up has already moved page forward, so stepping back lets
								// the next pull-up ask for the same page again; page 1 is never
								// lowered.
								if (page > 1) {
									page--;
								}
								WWUitls.showToastWithMessage(TelvoNoMyAnswerActivity.this, message);
							}
						}
					}

					@Override
					public void onRequestFail(int errorCode) {
						pulltorefresh.onRefreshComplete();
						if (page > 1) {
							page--;
						}
					}
				}, user_id, String.valueOf(page),
				limit, is_need_cache);
	}
	
	/**
	 * Logs a seeAnswer analytics event keyed by the answer id, then opens the detail screen with
	 * the id under "aid" and request code 1002.
	 */
	public void toNextActivity(String aid) {
		
		HashMap<String,String> hashmap = new HashMap<String,String>();
		hashmap.put("answerID",aid);
		MobclickAgent.onEvent(this, "seeAnswer",hashmap);
		Intent it = new Intent(this, TelvoNoQADetailActivity.class);
		it.putExtra("aid", aid);
		startActivityForResult(it, 1002);
		
	}
	
	private void setPullToRefresh() {
		pulltorefresh
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Clearing first makes the fresh page 1 replace the old rows instead of
						// being appended after them.
						list.clear();
						adapter.notifyDataSetChanged();
						page = 1;
						initData(false);
					}
					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						page++;
						initData(false);
					}
				});
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The reload depends on the result code the detail screen sets: 1002 clears the list and
		// fetches page 1 with caching on, and any other result leaves the list as it is.
		switch (resultCode) {
		case 1002:
			list.clear();
			adapter.notifyDataSetChanged();
			page = 1;
			initData(true);
			break;
		}
	}
}
