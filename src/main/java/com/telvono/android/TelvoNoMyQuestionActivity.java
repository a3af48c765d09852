/*
 * Shows a paged, pull-to-refresh list of the questions asked by the user whose id arrives in the
 * launching intent. onCreate wires the views and loads page 1 through initData. Pull-down resets
 * the page and list before refetching, and pull-up advances the page. Each response appends rows
 * to the list shared with the adapter and then sets the pull mode from the total item count.
 */
package com.telvono.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TelvoNoMyQuestionActivity extends TelvonoActivity {

	private PullToRefreshListView pulltorefresh;
	private MyQuestionAdapter adapter;
	private FavoriteQuestions favoriteQuestions ;
	/**
	 * Backing list shared with the adapter; it is only cleared and appended in place, so
	 * notifyDataSetChanged is enough for the view to follow.
	 */
	private List<QuestionItems> list;
	private TextView title_text,no_data;
	/**
	 * Page size sent with every request; page is 1-based and moved by the pull handlers.
	 */
	private String limit = "20";
	private int page = 1;
	private String user_id;
	/**
	 * True for the current user's own questions; it picks the title and gates the empty-state
	 * layout.
	 */
	private boolean is_from_my_telvono;
	private LinearLayout released_the_task_all_linear1 ;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_question);
		initViews();
		setOnClickListener();
		initData(true);
	}

	private void initViews() {
		this.user_id = getIntent().getStringExtra("user_id");
		is_from_my_telvono = getIntent().getBooleanExtra("is_from_my_telvono", false);
		WWScreenUtils.initScale(findViewById(R.id.root_view_layout));
		title_left_btn_layout = (RelativeLayout) findViewById(R.id.title_left_btn_layout);
		title_text = (TextView) findViewById(R.id.title_text);
		this.released_the_task_all_linear1 = (LinearLayout) findViewById(R.id.released_the_task_all_linear1);
		this.no_data = (TextView) findViewById(R.id.no_data);
		this.no_data.setText("您还没有提过问题，快去云知提问吧~");
		if(is_from_my_telvono) title_text.setText(getResources().getString(R.string.my_question));
		else title_text.setText("Ta的提问");
		pulltorefresh = (PullToRefreshListView) findViewById(R.id.pulltorefresh);
		// The list must exist before the adapter is built on it and before setPullToRefresh
		// installs handlers that clear it.
		list = new ArrayList<QuestionItems>();
		//给adapter传人必须的参数 上下文，要显示数据项
		adapter = new MyQuestionAdapter(TelvoNoMyQuestionActivity.this, list);
		//给listview加上适配器
		pulltorefresh.setAdapter(adapter);
		setPullToRefresh();
	}

	private void setOnClickListener() {
		title_left_btn_layout.setOnClickListener(this);
	}

	/**
	 * Requests the current page and appends its items; isShowDialog is true only for the first
	 * load and for the reload in onActivityResult.
	 */
	private void initData(boolean isShowDialog){
		WWHttpUtils.requestUserQuestions(this,new WWHttpRequestCompleteListener() {
			public void onRequestSuccess(ResponseMsg responseMsg) {
				if(responseMsg!=null){
					String data = responseMsg.getResponse();
					String message = responseMsg.getMessage();
					// Only result 1 with a body counts as success; anything else shows the server
					// message as a toast and undoes a pull-up page increment.
					if(responseMsg.getResult()==1 && data!=null) {
						pulltorefresh.onRefreshComplete();
						favoriteQuestions = WWJsonUtils.userFavoriteQuestionsJsonUtil(data);
						if(favoriteQuestions!=null && favoriteQuestions.getItems().size()>0){
							list.addAll(favoriteQuestions.getItems());
							// The empty-state layout is hidden once rows arrive, and only on the
							// own-questions screen.
							if(released_the_task_all_linear1.getVisibility()==View.VISIBLE && is_from_my_telvono)released_the_task_all_linear1.setVisibility(View.GONE);
							adapter.notifyDataSetChanged();
							// With limit 20 and 45 total items, pages 1 and 2 leave 40 rows, so
							// both pulls stay on; page 3 adds 5, the sizes match, and pull-up is
							// turned off.
							if(list.size()==WWUitls.string2Int(favoriteQuestions.getTotal_items())){
								pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							}else{
								pulltorefresh.setMode(PullToRefreshBase.Mode.BOTH);
							}
						}else{
							// An empty page on an empty list shows the empty-state layout, again
							// only on the own-questions screen.
							if(list.size()==0 && released_the_task_all_linear1.getVisibility()==View.GONE && is_from_my_telvono)released_the_task_all_linear1.setVisibility(View.VISIBLE);
						}
					}else{
						pulltorefresh.onRefreshComplete();
						// Stepping back keeps the next pull-up asking for the same page; page 1 is
						// never lowered.
						if(page>1) page--;
						WWUitls.showToastWithMessage(getApplicationContext(), message);
					}
				}
			}
			@Override
			public void onRequestStart() {
			}
			@Override
			public void onRequestFail(int error) {
				pulltorefresh.onRefreshComplete();
				if(page>1) page--;
			}
		}, user_id,String.valueOf(page),limit, isShowDialog);
	}

	/**
	 * Logs a click event with the question id and title, then opens the question screen with
	 * request code 1001.
	 */
	public void toNextActivity(String questionID,String questionTitle){
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("questionID", questionID);
		map.put("questionTitle", questionTitle);
		MobclickAgent.onEvent(this, "clickQuestion",map);
		Intent i = new Intent(this, TelvoNoQAListActivity.class);
		i.putExtra("qid", questionID);
		this.startActivityForResult(i, 1001);
	}


	private void setPullToRefresh(){
		pulltorefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Emptying the list first keeps the page 1 response from appending to stale rows.
				page = 1;
				list.clear();
				adapter.notifyDataSetChanged();
				initData(false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				page = page + 1;
				initData(false);
			}
		});
	}

	public void onActivityResult (int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// Keyed on the result code: a returning screen that sets 1001 makes the list clear and
		// refetch page 1 with the dialog shown.
		switch (resultCode) {
		case 1001:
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
