/*
 * Shows the tasks the user has received in four swipeable pull-to-refresh lists, one per status,
 * with tappable labels above them and an animated underline. onCreate builds the views, and
 * onResume and each pull gesture call getReleasedTask. That method picks the status string and
 * page counter for a tab and sends the request; on success it updates the four label counts and
 * fills that tab's list. Pages, lists, adapters and list views are kept as four parallel sets
 * indexed 0 to 3, matching the ViewPager position, so a tab's request, refresh indicator and rows
 * always go through the same index. Pull-down restarts a tab and pull-up appends its next page.
 */
package com.telvono.android;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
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
import com.telvono.adapter.ReceivedTheTaskListAdapter;
import com.telvono.adapter.TelvoNoViewPagerAdapter;
import com.telvono.view.ReleaseTaskPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own page-change listener and pull-to-refresh listener, so every swipe and pull is
 * routed through onPageSelected, onPullDownToRefresh and onPullUpToRefresh below.
 */
public class TelvoNoReceivedTheTaskActivity extends TelvonoActivity implements
		OnPageChangeListener, OnRefreshListener2<ListView> {

	private Context context;
	private ViewPager viewPager;
	private View blueLine;
	private PullToRefreshListView listView1;
	private ReceivedTheTaskListAdapter adapter1;
	private List<TaskFaqItems> list1;
	private PullToRefreshListView listView2;
	private ReceivedTheTaskListAdapter adapter2;
	private List<TaskFaqItems> list2;
	private PullToRefreshListView listView3;
	private ReceivedTheTaskListAdapter adapter3;
	private List<TaskFaqItems> list3;
	private PullToRefreshListView listView4;
	private ReceivedTheTaskListAdapter adapter4;
	private List<TaskFaqItems> list4;
	/**
	 * Counts the pages each tab has loaded. The next request asks for this value plus one, and a
	 * successful answer with rows raises it by one. Example: after two loads page2 is 2, so a
	 * pull-up on tab 1 asks for page "3".
	 */
	private int page1, page2, page3, page4;
	private TextView title_text;
	/**
	 * getReleasedTask overwrites status just before each request, so its value only matters for
	 * the call that set it; limit is the page size sent with every request.
	 */
	private String status = "0", limit = "20";
	private LinearLayout released_the_task_all_linear1;// 列表为空时显示的layout
	private TextView released_the_task_text1, released_the_task_text2,
			released_the_task_text3, released_the_task_text4;// 各状态标签

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = TelvoNoReceivedTheTaskActivity.this;
		setContentView(R.layout.activity_received_the_task);
		// initViews must run first because setOnClickListener and setViewPagerList use the views
		// it looks up.
		initViews();
		setOnClickListener();
		setViewPagerList();
	}

	@Override
	protected void onResume() {
		// onResume also runs right after onCreate, so on first start all four tabs are requested
		// here, and they are reloaded whenever the screen comes back.
		super.onResume();
		// Every tab starts over from page 1.
		getReleasedTask(0, true);
		getReleasedTask(1, true);
		getReleasedTask(2, true);
		getReleasedTask(3, true);
	}

	private void initViews() {
		WWScreenUtils.initScale(findViewById(R.id.root_view_layout));
		viewPager = (ViewPager) findViewById(R.id.messageViewPager);
		blueLine = findViewById(R.id.blue_line);
		// title_left_btn_layout is not declared in this class; it is assigned here before
		// setOnClickListener registers it.
		title_left_btn_layout = (RelativeLayout) findViewById(R.id.title_left_btn_layout);
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText("领取的任务");

		released_the_task_all_linear1 = (LinearLayout) findViewById(R.id.released_the_task_all_linear1);
		released_the_task_text1 = (TextView) findViewById(R.id.released_the_task_text1);
		released_the_task_text2 = (TextView) findViewById(R.id.released_the_task_text2);
		released_the_task_text3 = (TextView) findViewById(R.id.released_the_task_text3);
		released_the_task_text4 = (TextView) findViewById(R.id.released_the_task_text4);
		// Tab 0 is the page shown first, so its label starts selected; onPageSelected keeps the
		// selection in step afterwards.
		released_the_task_text1.setSelected(true);
	}

	private void setOnClickListener() {
		title_left_btn_layout.setOnClickListener(this);
		released_the_task_text1.setOnClickListener(this);
		released_the_task_text2.setOnClickListener(this);
		released_the_task_text3.setOnClickListener(this);
		released_the_task_text4.setOnClickListener(this);
	}

	private void setViewPagerList() {
		// All four pages come from the same layout, each with its own list view. PULL_FROM_START
		// allows only pull-down until a response shows that more pages exist.
		View view1 = LayoutInflater.from(context).inflate(
				R.layout.view_listview, null);
		listView1 = (PullToRefreshListView) view1
				.findViewById(R.id.pulltorefresh);
		listView1.setMode(Mode.PULL_FROM_START);

		View view2 = LayoutInflater.from(context).inflate(
				R.layout.view_listview, null);
		listView2 = (PullToRefreshListView) view2
				.findViewById(R.id.pulltorefresh);
		listView2.setMode(Mode.PULL_FROM_START);

		View view3 = LayoutInflater.from(context).inflate(
				R.layout.view_listview, null);
		listView3 = (PullToRefreshListView) view3
				.findViewById(R.id.pulltorefresh);
		listView3.setMode(Mode.PULL_FROM_START);

		View view4 = LayoutInflater.from(context).inflate(
				R.layout.view_listview, null);
		listView4 = (PullToRefreshListView) view4
				.findViewById(R.id.pulltorefresh);
		listView4.setMode(Mode.PULL_FROM_START);

		// The order of this list fixes each page's ViewPager position, which must match the tab
		// index used in getReleasedTask and onPageSelected.
		List<View> views = new ArrayList<View>();
		views.add(view1);
		views.add(view2);
		views.add(view3);
		views.add(view4);

		// Each tab owns its list, which is handed to its adapter; getReleasedTask changes it with
		// clear and addAll and then calls notifyDataSetChanged.
		list1 = new ArrayList<TaskFaqItems>();
		adapter1 = new ReceivedTheTaskListAdapter(context);
		adapter1.setList(list1);
		listView1.setAdapter(adapter1);

		list2 = new ArrayList<TaskFaqItems>();
		adapter2 = new ReceivedTheTaskListAdapter(context);
		adapter2.setList(list2);
		listView2.setAdapter(adapter2);

		list3 = new ArrayList<TaskFaqItems>();
		adapter3 = new ReceivedTheTaskListAdapter(context);
		adapter3.setList(list3);
		listView3.setAdapter(adapter3);

		list4 = new ArrayList<TaskFaqItems>();
		adapter4 = new ReceivedTheTaskListAdapter(context);
		adapter4.setList(list4);
		listView4.setAdapter(adapter4);

		viewPager.setAdapter(new TelvoNoViewPagerAdapter(views));
		viewPager.setOnPageChangeListener(this);
		listView1.setOnRefreshListener(this);
		listView2.setOnRefreshListener(this);
		listView3.setOnRefreshListener(this);
		listView4.setOnRefreshListener(this);

		// Shows each list's refreshing indicator; onRefreshComplete in the request callbacks ends
		// it for the matching tab.
		listView1.setRefreshing();
		listView2.setRefreshing();
		listView3.setRefreshing();
		listView4.setRefreshing();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// A label tap moves the pager with a smooth scroll, and the resulting page change reaches
		// onPageSelected, which updates the selection and the underline.
		switch (v.getId()) {
		case R.id.released_the_task_all_linear1:
			ReleaseTaskPopupWindow popupWindow = new ReleaseTaskPopupWindow(
					context);
			popupWindow.ReleaseTask();
			break;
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
		default:
			break;
		}
	}

	/**
	 * Loads one page for tab 0–3. With clear, page "1" is requested and the tab's list and
	 * counter are replaced once the answer arrives. Without clear, the next page is appended. Any
	 * other tab value sends page "1" with the previous status.
	 */
	private void getReleasedTask(final int tab, final boolean clear) {
		// The page is read from the tab's counter before the request. With clear it is forced to
		// 0, so the request asks for page "1" while the counter itself stays unchanged until an
		// answer arrives.
		int page = 0;
		switch (tab) {
		case 0:
			status = "0";
			page = page1;
			break;
		case 1:
			status = "1";
			page = page2;
			break;
		case 2:
			status = "2";
			page = page3;
			break;
		case 3:
			status = "3";
			page = page4;
			break;
		default:
			break;
		}
		if (clear) {
			page = 0;
		}

		WWHttpUtils.requestUserAccecptedTasks(this,
				new WWHttpRequestCompleteListener() {

					@Override
					public void onRequestStart() {

					}

					@Override
					public void onRequestSuccess(ResponseMsg responseMsg) {
						// The indicator is closed before the answer is checked, so it ends even
						// when the answer cannot be used.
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
						default:
							break;
						}

						if (responseMsg != null) {
							String data = responseMsg.getResponse();
							// Only a result of 1 with a body is parsed; anything else leaves
							// lists, counters and labels as they were.
							if (responseMsg.getResult() == 1 && data != null) {
								taskFaq faq = WWJsonUtils
										.taskFaqJsonUtil(data);
								if (faq != null) {
									// The first label shows the sum of the three status counts, so
									// counts "2", "5" and "1" give 全部8; the other three labels
									// show each count string as received.
									released_the_task_text1.setText("全部"
											+ (WWUitls.string2Int(faq
													.getCounts().getStatus_1())
													+ WWUitls
															.string2Int(faq
																	.getCounts()
																	.getStatus_2()) + WWUitls
														.string2Int(faq
																.getCounts()
																.getStatus_3())));
									released_the_task_text2.setText("已预约"
											+ faq.getCounts().getStatus_1());
									released_the_task_text3.setText("已交易"
											+ faq.getCounts().getStatus_2());
									released_the_task_text4.setText("已返佣"
											+ faq.getCounts().getStatus_3());

									adapter1.setReleased_the_task_text1(released_the_task_text1);
									adapter1.setReleased_the_task_text2(released_the_task_text2);
									adapter1.setReleased_the_task_text3(released_the_task_text3);

									adapter2.setReleased_the_task_text1(released_the_task_text1);
									adapter2.setReleased_the_task_text2(released_the_task_text2);
									adapter2.setReleased_the_task_text3(released_the_task_text3);

									adapter3.setReleased_the_task_text1(released_the_task_text1);
									adapter3.setReleased_the_task_text2(released_the_task_text2);
									adapter3.setReleased_the_task_text3(released_the_task_text3);

									List<TaskFaqItems> list = faq.getItems();
									// Clearing happens only here, after the answer has arrived, so
									// a refresh that fails keeps the old rows and counter.
									if (clear) {
										switch (tab) {
										case 0:
											page1 = 0;
											list1.clear();
											adapter1.notifyDataSetChanged();
											break;
										case 1:
											page2 = 0;
											list2.clear();
											adapter2.notifyDataSetChanged();
											break;
										case 2:
											page3 = 0;
											list3.clear();
											adapter3.notifyDataSetChanged();
											break;
										case 3:
											page4 = 0;
											list4.clear();
											adapter4.notifyDataSetChanged();
											break;
										default:
											break;
										}
									}
									// An empty or missing item list adds nothing; only tab 0 then
									// shows the empty layout.
									if (list != null && list.size() > 0) {
										// Compares the server's last-page number with the tab's
										// new page count. When they match, the list switches to
										// PULL_FROM_START and pull-up is disabled; otherwise BOTH
										// allows loading more. Example: with last "3", page3 going
										// from 2 to 3 ends paging for tab 2.
										int lastPage = WWUitls
												.string2Int(faq.getLast());
										switch (tab) {
										case 0:
											page1++;
											if (lastPage == page1) {
												listView1
														.setMode(Mode.PULL_FROM_START);
											} else {
												listView1
														.setMode(Mode.BOTH);
											}
											list1.addAll(list);
											// Tab 0 hides its empty layout as soon as it holds
											// rows.
											if (list1.size() > 0 && released_the_task_all_linear1.getVisibility() == View.VISIBLE) {
												released_the_task_all_linear1.setVisibility(View.GONE);
											}
											adapter1.notifyDataSetChanged();
											break;
										case 1:
											page2++;
											if (lastPage == page2) {
												listView2
														.setMode(Mode.PULL_FROM_START);
											} else {
												listView2
														.setMode(Mode.BOTH);
											}
											list2.addAll(list);
											adapter2.notifyDataSetChanged();
											break;
										case 2:
											page3++;
											if (lastPage == page3) {
												listView3
														.setMode(Mode.PULL_FROM_START);
											} else {
												listView3
														.setMode(Mode.BOTH);
											}
											list3.addAll(list);
											adapter3.notifyDataSetChanged();
											break;
										case 3:
											page4++;
											if (lastPage == page4) {
												listView4
														.setMode(Mode.PULL_FROM_START);
											} else {
												listView4
														.setMode(Mode.BOTH);
											}
											list4.addAll(list);
											adapter4.notifyDataSetChanged();
											break;
										default:
											break;
										}
									} else {
										if (tab == 0) {
											released_the_task_all_linear1.setVisibility(View.VISIBLE);
										}
									}
								}
							}
						}
					}

					@Override
					public void onRequestFail(int errorCode) {
						// A failed request only ends the refresh indicator; rows, page counters
						// and labels keep their previous values.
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
						default:
							break;
						}
					}

				}, status, String.valueOf(page + 1), limit, clear);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down on the visible page restarts that tab from page 1.
		getReleasedTask(viewPager.getCurrentItem(), true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-up appends the page after the tab's counter. It can only happen while the list is
		// in BOTH mode, which the success handler sets when more pages remain.
		getReleasedTask(viewPager.getCurrentItem(), false);
	}

	/**
	 * Left empty; the underline moves only when a page is selected, not while dragging.
	 */
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// The underline target moves 270 scaled units per tab: 0, 270, 540 and 810 for tabs 0 to
		// 3.
		int scroll = 0;
		switch (position) {
		case 0:
			scroll = 0;
			released_the_task_text1.setSelected(true);
			released_the_task_text2.setSelected(false);
			released_the_task_text3.setSelected(false);
			released_the_task_text4.setSelected(false);
			// On tab 0 the empty layout is shown only when list1 is empty and the layout is
			// currently gone. Every other case hides it, including an empty list whose layout is
			// already visible.
			if (list1.size() == 0
					&& released_the_task_all_linear1.getVisibility() == View.GONE) {
				released_the_task_all_linear1.setVisibility(View.VISIBLE);
			} else {
				released_the_task_all_linear1.setVisibility(View.GONE);
			}
			break;
		case 1:
			scroll = WWScreenUtils.getScalePxValue(270);
			released_the_task_text1.setSelected(false);
			released_the_task_text2.setSelected(true);
			released_the_task_text3.setSelected(false);
			released_the_task_text4.setSelected(false);
			// Only tab 0 uses the empty layout, so it is hidden when another tab is selected.
			if (released_the_task_all_linear1.getVisibility() == View.VISIBLE) {
				released_the_task_all_linear1.setVisibility(View.GONE);
			}
			break;
		case 2:
			scroll = WWScreenUtils.getScalePxValue(540);
			released_the_task_text1.setSelected(false);
			released_the_task_text2.setSelected(false);
			released_the_task_text3.setSelected(true);
			released_the_task_text4.setSelected(false);
			if (released_the_task_all_linear1.getVisibility() == View.VISIBLE) {
				released_the_task_all_linear1.setVisibility(View.GONE);
			}
			break;
		case 3:
			scroll = WWScreenUtils.getScalePxValue(810);
			released_the_task_text1.setSelected(false);
			released_the_task_text2.setSelected(false);
			released_the_task_text3.setSelected(false);
			released_the_task_text4.setSelected(true);
			if (released_the_task_all_linear1.getVisibility() == View.VISIBLE) {
				released_the_task_all_linear1.setVisibility(View.GONE);
			}
			break;

		default:
			break;
		}
		// Animates translationX to an absolute offset over 300 ms, so the line lands under the
		// selected label wherever it started.
		ObjectAnimator animator = ObjectAnimator.ofFloat(blueLine,
				"translationX", scroll);
		animator.setDuration(300);
		animator.start();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

}
