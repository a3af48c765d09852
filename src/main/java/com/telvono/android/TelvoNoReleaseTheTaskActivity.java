/*
 * Shows a user's published tasks in four swipeable tabs, one pull-to-refresh list per tab, each
 * filtered by a status from "0" to "3". onCreate builds the four pages, then getReleasedTask
 * requests the first page for every tab. Each request's listener rewrites all four tab labels with
 * the returned counts and adds rows to the tab the request was made for. Each tab keeps its own
 * list, adapter and count of loaded pages. That count decides the page number sent and whether
 * pulling up for more stays enabled. Tab clicks and pull gestures act on the pager's current item,
 * and onPageSelected moves the underline and the tab selection to match.
 */
package com.telvono.android;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nineoldandroids.animation.ObjectAnimator;
import com.ww.entity.TaskFaqItems;
import com.ww.entity.taskFaq;
import com.ww.wwhttputils.ResponseMsg;
import com.ww.wwhttputils.WWHttpRequestCompleteListener;
import com.ww.wwhttputils.WWHttpUtils;
import com.ww.wwhttputils.WWJsonUtils;
import com.ww.wwutils.WWScreenUtils;
import com.ww.wwutils.WWUitls;
import com.telvono.adapter.ReleaseTheTaskListAdapter;
import com.telvono.adapter.TelvoNoViewPagerAdapter;
import com.telvono.view.ReleaseTaskPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布了的任务
 */

public class TelvoNoReleaseTheTaskActivity extends TelvonoActivity implements ViewPager.OnPageChangeListener, PullToRefreshBase.OnRefreshListener2<ListView> {

	private ViewPager viewPager;
	private View blueLine;
	private TextView title_text;
	private TextView released_the_task_text1;
	private TextView released_the_task_text2;
	private TextView released_the_task_text3;
	private TextView released_the_task_text4;
	/**
	 * Empty-state layout used only by tab 0. It is shown when a tab-0 response carries no items,
	 * and hidden once list1 has rows or another tab is selected.
	 */
	private LinearLayout released_the_task_all_linear1;
	private ReleaseTheTaskListAdapter adapter1;
	private ReleaseTheTaskListAdapter adapter2;
	private ReleaseTheTaskListAdapter adapter3;
	private ReleaseTheTaskListAdapter adapter4;
	private PullToRefreshListView listView1;
	private PullToRefreshListView listView2;
	private PullToRefreshListView listView3;
	private PullToRefreshListView listView4;
	/**
	 * Each list is handed to its adapter's setList once in setViewPagerList. After that,
	 * getReleasedTask clears and appends to it in place, then calls notifyDataSetChanged on the
	 * matching adapter.
	 */
	private List<TaskFaqItems> list1;
	private List<TaskFaqItems> list2;
	private List<TaskFaqItems> list3;
	private List<TaskFaqItems> list4;
	/**
	 * Number of pages already loaded per tab; a request asks for this plus one, e.g. page2 = 2
	 * sends page "3".
	 */
	private int page1;
	private int page2;
	private int page3;
	private int page4;
	/**
	 * Defaults to "0" and is replaced in onCreate by a non-empty user_id extra.
	 */
	private String user_id="0";
	/**
	 * Shared by all tabs. getReleasedTask overwrites it before each request and reads it when
	 * sending, so its value only reflects the most recent call.
	 */
	private String status="0";
	/**
	 * Sent unchanged as the limit parameter of every request.
	 */
	private String limit="20";
	private Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=TelvoNoReleaseTheTaskActivity.this;
		setContentView(R.layout.activity_release_the_task);
		String userId=getIntent().getStringExtra("user_id");
		if (!TextUtils.isEmpty(userId)) {
			 user_id=userId;
		}
		initViews();
		setOnClickListener();
		setViewPagerList();
		// Only tab 0 passes clear here. The other three pass clear=false, but their counts are
		// still 0, so all four load their first page.
		getReleasedTask(0, true);
		getReleasedTask(1,false);
		getReleasedTask(2,false);
		getReleasedTask(3,false);
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		WWScreenUtils.initScale(findViewById(R.id.root_view_layout));
		viewPager = (ViewPager) findViewById(R.id.messageViewPager);
		blueLine = findViewById(R.id.blue_line);
		// title_left_btn_layout is not declared in this class but inherited from TelvonoActivity;
		// it is assigned here and wired to onClick in setOnClickListener.
		title_left_btn_layout = (RelativeLayout) findViewById(R.id.title_left_btn_layout);
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText("发布的任务");
		
		released_the_task_all_linear1=(LinearLayout) findViewById(R.id.released_the_task_all_linear1);
		released_the_task_text1 = (TextView) findViewById(R.id.released_the_task_text1);
		released_the_task_text2 = (TextView) findViewById(R.id.released_the_task_text2);
		released_the_task_text3 = (TextView) findViewById(R.id.released_the_task_text3);
		released_the_task_text4 = (TextView) findViewById(R.id.released_the_task_text4);

		// Tab 0 starts selected to match the pager's first page.
		released_the_task_text1.setSelected(true);
	}

	/**
	 * 设置监听事件
	 */
	private void setOnClickListener() {
		title_left_btn_layout.setOnClickListener(this);
		released_the_task_text1.setOnClickListener(this);
		released_the_task_text2.setOnClickListener(this);
		released_the_task_text3.setOnClickListener(this);
		released_the_task_text4.setOnClickListener(this);
	}

	/**
	 * Inflates four copies of the same list layout, one per tab in index order 0 to 3, and gives
	 * each its own empty list and adapter. It then registers this activity for page changes and
	 * pull gestures. Each list starts in PULL_FROM_START mode; pulling up is enabled only after a
	 * response shows more pages remain.
	 */
	private void setViewPagerList() {

		View view1 = LayoutInflater.from(context).inflate(R.layout.view_listview, null);
		listView1 = (PullToRefreshListView) view1.findViewById(R.id.pulltorefresh);
		listView1.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		View view2 = LayoutInflater.from(context).inflate(R.layout.view_listview, null);
		listView2 = (PullToRefreshListView) view2.findViewById(R.id.pulltorefresh);
		listView2.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		View view3 = LayoutInflater.from(context).inflate(R.layout.view_listview, null);
		listView3 = (PullToRefreshListView) view3.findViewById(R.id.pulltorefresh);
		listView3.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		View view4 = LayoutInflater.from(context).inflate(R.layout.view_listview, null);
		listView4 = (PullToRefreshListView) view4.findViewById(R.id.pulltorefresh);
		listView4.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		List<View> views = new ArrayList<View>();
		views.add(view1);
		views.add(view2);
		views.add(view3);
		views.add(view4);

		list1 = new ArrayList<TaskFaqItems>();
		adapter1 = new ReleaseTheTaskListAdapter(context);
		adapter1.setList(list1);
		listView1.setAdapter(adapter1);
		
		list2 = new ArrayList<TaskFaqItems>();
		adapter2 = new ReleaseTheTaskListAdapter(context);
		adapter2.setList(list2);
		listView2.setAdapter(adapter2);
		
		list3 = new ArrayList<TaskFaqItems>();
		adapter3 = new ReleaseTheTaskListAdapter(context);
		adapter3.setList(list3);
		listView3.setAdapter(adapter3);
		
		list4 = new ArrayList<TaskFaqItems>();
		adapter4 = new ReleaseTheTaskListAdapter(context);
		adapter4.setList(list4);
		listView4.setAdapter(adapter4);

		TelvoNoViewPagerAdapter adapter = new TelvoNoViewPagerAdapter(views);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(this);
		
		listView1.setOnRefreshListener(this);
		listView2.setOnRefreshListener(this);
		listView3.setOnRefreshListener(this);
		listView4.setOnRefreshListener(this);
		
		// Shows the refresh indicator on all four lists; the listener in getReleasedTask ends each
		// one with onRefreshComplete on success or failure.
		listView1.setRefreshing();
		listView2.setRefreshing();
		listView3.setRefreshing();
		listView4.setRefreshing();
	}

	@Override
	public void onClick(View v) {
		// Every click goes to TelvonoActivity.onClick first; the switch then maps each tab header
		// to its pager index, animating the move.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.released_the_task_text1:
			viewPager.setCurrentItem(0, true);
			break;
		case R.id.released_the_task_text2:
			viewPager.setCurrentItem(1, true);
			break;
		case R.id.released_the_task_text3:
			viewPager.setCurrentItem(2, true);
			break;
		case R.id.released_the_task_text4:
			viewPager.setCurrentItem(3, true);
			break;
		case R.id.released_the_task_all_linear1:
			ReleaseTaskPopupWindow popupWindow=new ReleaseTaskPopupWindow(context);
			popupWindow.ReleaseTask();
			break;
		}
	}
	
	/**
	 * Loads one page for a tab. The tab index also picks the status filter, "0" to "3". With
	 * clear, page 1 is fetched, and the tab's rows and page count are replaced once the answer
	 * arrives.
	 */
	private void getReleasedTask(final int tab,final boolean clear){
		// For an index outside 0 to 3, page stays 0 and status keeps its previous value.
		int page=0;
		switch (tab) {
		case 0:
			status="0";
			page=page1;
			break;
		case 1:
			status="1";
			page=page2;
			break;
		case 2:
			status="2";
			page=page3;
			break;
		case 3:
			status="3";
			page=page4;
			break;
		}
		if (clear) {
			page=0;
		}
			WWHttpRequestCompleteListener listener = new WWHttpRequestCompleteListener() {

				@Override
				public void onRequestStart() {
				}

				@Override
				public void onRequestSuccess(ResponseMsg responseMsg) {
					// Ends the indicator on the list of the tab this request was made for. tab is
					// captured from the call, not read from the pager, so switching tabs during
					// the request does not send the result elsewhere.
					switch (tab) {
					case 0:
						listView1.onRefreshComplete();
						break;
					case 1:
						listView2.onRefreshComplete();
						break;
					case 2:
						listView3.onRefreshComplete();
						break;
					case 3:
						listView4.onRefreshComplete();
						break;
					}
					// Anything but a non-null response with result 1 and non-null data leaves
					// rows, counts and labels untouched.
					if (responseMsg != null) {
						String data = responseMsg.getResponse();
						int result = responseMsg.getResult();
						if (result == 1 && data != null) {
							taskFaq taskFaq=WWJsonUtils.taskFaqJsonUtil(data);
							if (taskFaq!=null) {
								// Labels are rewritten by every tab's response. The first label
								// adds the three counts after WWUitls.string2Int: if they convert
								// to 2, 5 and 1 it reads "全部8". The other three labels show each
								// count as returned.
								released_the_task_text1.setText("全部"+(WWUitls.string2Int(taskFaq.getCounts().getStatus_1())+WWUitls.string2Int(taskFaq.getCounts().getStatus_2())+WWUitls.string2Int(taskFaq.getCounts().getStatus_3())));
								released_the_task_text2.setText("待审核"+taskFaq.getCounts().getStatus_1());
								released_the_task_text3.setText("募集中"+taskFaq.getCounts().getStatus_2());
								released_the_task_text4.setText("募集完成"+taskFaq.getCounts().getStatus_3());
								List<TaskFaqItems> taskFaqItems=taskFaq.getItems();
								// Clearing waits until the answer has arrived, so the old rows and
								// page count stay while the refresh runs and after a failed one.
								if (clear) {
									switch (tab) {
									case 0:
										page1=0;
										list1.clear();
										adapter1.notifyDataSetChanged();
										break;
									case 1:
										page2=0;
										list2.clear();
										adapter2.notifyDataSetChanged();
										break;
									case 2:
										page3=0;
										list3.clear();
										adapter3.notifyDataSetChanged();
										break;
									case 3:
										page4=0;
										list4.clear();
										adapter4.notifyDataSetChanged();
										break;
									}
								}
								// A missing or empty item list leaves this tab's page count
								// unchanged.
								if (taskFaqItems!=null&&taskFaqItems.size()>0) {
								    // lastpage is the last page number from the response. After
								    // incrementing, a count equal to it turns pull-up off
								    // (PULL_FROM_START); otherwise BOTH lets the user load the
								    // next page. E.g. with last "3", the third page sets page1 = 3
								    // and disables pull-up, while after the second it stays on.
								    int lastpage=WWUitls.string2Int(taskFaq.getLast());
									switch (tab) {
									case 0:
										page1++;
										if (lastpage==page1) {
											listView1.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
										}else{
											listView1.setMode(PullToRefreshBase.Mode.BOTH);
										}
										// Rows are appended after any clearing above, so a refresh
										// replaces the tab's rows and a load-more extends them.
										list1.addAll(taskFaqItems);
										// Tab 0 hides its empty-state layout as soon as it has
										// rows.
										if (list1.size()>0&&released_the_task_all_linear1.getVisibility()==View.VISIBLE) {
											released_the_task_all_linear1.setVisibility(View.GONE);
										}
										adapter1.notifyDataSetChanged();
										break;
									case 1:
										page2++;
										if (lastpage==page2) {
											listView2.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
										}else{
											listView2.setMode(PullToRefreshBase.Mode.BOTH);
										}
										list2.addAll(taskFaqItems);
										adapter2.notifyDataSetChanged();
										break;
									case 2:
										page3++;
										if (lastpage==page3) {
											listView3.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
										}else{
											listView3.setMode(PullToRefreshBase.Mode.BOTH);
										}
										list3.addAll(taskFaqItems);
										adapter3.notifyDataSetChanged();
										break;
									case 3:
										page4++;
										if (lastpage==page4) {
											listView4.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
										}else{
											listView4.setMode(PullToRefreshBase.Mode.BOTH);
										}
										list4.addAll(taskFaqItems);
										adapter4.notifyDataSetChanged();
										break;
								    	}
								} else{
									//如果list！=null&&list.size！=0，就隐藏图片，否则就显示
									if (tab==0) {
										released_the_task_all_linear1.setVisibility(View.VISIBLE);
									}
								}

							}
						}
					}
				}

				@Override
				public void onRequestFail(int errorCode) {
					// A failed request only stops the indicator. Rows, labels and the page count
					// stay as they were, so the same page is requested next time.
					switch (tab) {
					case 0:
						listView1.onRefreshComplete();
						break;
					case 1:
						listView2.onRefreshComplete();
						break;
					case 2:
						listView3.onRefreshComplete();
						break;
					case 3:
						listView4.onRefreshComplete();
						break;
					}
				}
			};
			// page+1 turns the loaded-page count into the 1-based page number to request; clear is
			// passed on as the last argument as well.
			WWHttpUtils.requestUserIssuedTasks(this, listener, user_id, status, String.valueOf(page+1), limit, clear);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// scroll is the underline's target translationX. It is 0 for tab 0, and for tabs 1 to 3 it
		// is 270, 540 and 810 passed through WWScreenUtils.getScalePxValue, so each tab sits one
		// equal step further right.
		int scroll = 0;
		switch (position) {
		case 0:
			scroll = 0;
			released_the_task_text1.setSelected(true);
			released_the_task_text2.setSelected(false);
			released_the_task_text3.setSelected(false);
			released_the_task_text4.setSelected(false);
			// Returning to tab 0 shows the empty-state layout when list1 is empty and the layout
			// is hidden; otherwise it hides it.
			if (list1.size()==0&&released_the_task_all_linear1.getVisibility()==View.GONE) {
				released_the_task_all_linear1.setVisibility(View.VISIBLE);
			}else{
				released_the_task_all_linear1.setVisibility(View.GONE);
			}
			break;
		case 1:
			scroll = WWScreenUtils.getScalePxValue(270);
			released_the_task_text1.setSelected(false);
			released_the_task_text2.setSelected(true);
			released_the_task_text3.setSelected(false);
			released_the_task_text4.setSelected(false);
			// The empty-state layout belongs to tab 0, so it is hidden on every other tab.
			if (released_the_task_all_linear1.getVisibility()==View.VISIBLE) {
				released_the_task_all_linear1.setVisibility(View.GONE);
			}
			break;
		case 2:
			scroll = WWScreenUtils.getScalePxValue(540);
			released_the_task_text1.setSelected(false);
			released_the_task_text2.setSelected(false);
			released_the_task_text3.setSelected(true);
			released_the_task_text4.setSelected(false);
			if (released_the_task_all_linear1.getVisibility()==View.VISIBLE) {
				released_the_task_all_linear1.setVisibility(View.GONE);
			}
			break;
		case 3:
			scroll = WWScreenUtils.getScalePxValue(810);
			released_the_task_text1.setSelected(false);
			released_the_task_text2.setSelected(false);
			released_the_task_text3.setSelected(false);
			released_the_task_text4.setSelected(true);
			if (released_the_task_all_linear1.getVisibility()==View.VISIBLE) {
				released_the_task_all_linear1.setVisibility(View.GONE);
			}
			break;
		}
		// Animates from the underline's current translationX to the target over 300 ms, so a jump
		// between non-adjacent tabs slides the whole distance.
		ObjectAnimator animator = ObjectAnimator.ofFloat(blueLine, "translationX", scroll);
		animator.setDuration(300);
		animator.start();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down reloads the visible tab from page 1.
		getReleasedTask(viewPager.getCurrentItem(),true);
	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-up appends the next page of the visible tab, using its stored page count.
		getReleasedTask(viewPager.getCurrentItem(),false);
	}

	
}
