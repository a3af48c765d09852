/*
 * Shows the user's commission total and three paged commission lists, one per pager page, each
 * loaded by the same request method with a different status code. onCreate builds the views and
 * then starts one load per tab. getMyCommission copies the tab's status and page counter into
 * shared fields and sends the request; its callback stops that tab's refresh spinner and appends
 * the parsed items to that tab's list. Pull gestures reload or extend the tab the pager currently
 * shows. Page selection moves the underline and the highlighted tab label.
 */
package com.telvono.android;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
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
import com.telvono.adapter.CommissionAdapter;
import com.telvono.adapter.TelvoNoViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TelvoNoMyCommissionActivity extends TelvonoActivity implements
		OnRefreshListener2<ListView>, OnPageChangeListener {

	private TextView title_text;
	private TextView money;
	private TextView danwei;
	private Typeface mTypeface;

	private ViewPager viewPager;
	private View cateLine;
	private TextView cate1;
	private TextView cate2;
	private TextView cate3;

	private PullToRefreshListView listView1;
	private PullToRefreshListView listView2;
	private PullToRefreshListView listView3;

	private Context context;
	/**
	 * Status and page are written by getMyCommission just before each request, so they hold only
	 * the most recent call's values; tab 0 sends "0", tab 1 sends "2" and tab 2 sends "1".
	 */
	private String status = "0";
	private String limit = "20";
	/**
	 * Count of pages already loaded for each tab, reset to zero by a refresh; the request asks for
	 * this count plus one, so the counters are zero-based while the page number sent is one-based.
	 */
	private int page1;
	private int page2;
	private int page3;
	private int page;

	/**
	 * These backing lists are only cleared and appended in place, never replaced, and each change
	 * is followed by notifyDataSetChanged on the matching adapter.
	 */
	private List<TaskFaqItems> list1;
	private List<TaskFaqItems> list2;
	private List<TaskFaqItems> list3;
	private CommissionAdapter adapter1;
	private CommissionAdapter adapter2;
	private CommissionAdapter adapter3;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_my_commission);

		initViews();

		setViewPagerList();

		// Tab 0 loads as a refresh and the other two load as appends; because the page counters
		// start at 0, all three still request page 1.
		getMyCommission(0, true);
		getMyCommission(1, false);
		getMyCommission(2, false);

	}

	private void initViews() {
		findViewById(R.id.title_left_btn_layout).setOnClickListener(this);
		WWScreenUtils.initScale(findViewById(R.id.root_view_layout));
		mTypeface = Typeface.createFromAsset(getAssets(),
				"fonts/Futura Condensed Medium.ttf");
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText("我的佣金");

		money = (TextView) findViewById(R.id.money);
		danwei = (TextView) findViewById(R.id.danwei);

		money.setTypeface(mTypeface);
		money.setTextSize(55);
		// The total comes from the launching intent as a string; when it is missing or empty,
		// money and danwei keep their layout text, and otherwise WWUitls splits it into a figure
		// and a unit label.
		String moneyStr = getIntent().getStringExtra("total_gold");
		if (!TextUtils.isEmpty(moneyStr)) {
			money.setText(WWUitls.getHowMany(moneyStr));
			danwei.setText(WWUitls.getDanWei(moneyStr));
		}

		viewPager = (ViewPager) findViewById(R.id.messageViewPager);
		cateLine = findViewById(R.id.blue_line);
		cate1 = (TextView) findViewById(R.id.cate_1);
		cate2 = (TextView) findViewById(R.id.cate_2);
		cate3 = (TextView) findViewById(R.id.cate_3);

		// The first tab starts selected to match the pager's initial page 0, because
		// onPageSelected runs only on later page changes.
		cate1.setSelected(true);

		cate1.setOnClickListener(this);
		cate2.setOnClickListener(this);
		cate3.setOnClickListener(this);

	}

	private void setViewPagerList() {
		// Each page is a separate inflation of the same layout, so the three lists are
		// independent; each allows only pull-down until a load shows that more pages exist.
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

		List<View> views = new ArrayList<View>();
		views.add(view1);
		views.add(view2);
		views.add(view3);

		list1 = new ArrayList<TaskFaqItems>();
		adapter1 = new CommissionAdapter(context);
		adapter1.setList(list1);
		listView1.setAdapter(adapter1);
		list2 = new ArrayList<TaskFaqItems>();
		adapter2 = new CommissionAdapter(context);
		adapter2.setList(list2);
		listView2.setAdapter(adapter2);
		list3 = new ArrayList<TaskFaqItems>();
		adapter3 = new CommissionAdapter(context);
		adapter3.setList(list3);
		listView3.setAdapter(adapter3);

		// The order of views fixes which list is tab 0, 1 and 2, and that order matches the tab
		// numbers used in getMyCommission and onPageSelected.
		viewPager.setAdapter(new TelvoNoViewPagerAdapter(views));
		viewPager.setOnPageChangeListener(this);
		listView1.setOnRefreshListener(this);
		listView2.setOnRefreshListener(this);
		listView3.setOnRefreshListener(this);

		// All three lists show the refreshing state at once; each is ended by onRefreshComplete in
		// the callback of its own tab's request.
		listView1.setRefreshing();
		listView2.setRefreshing();
		listView3.setRefreshing();
	}

	/**
	 * Loads one page of commissions for tab 0, 1 or 2; pull_type true restarts that tab from page
	 * 1 and replaces its items, while false appends the next page. Any other tab value leaves
	 * status and page as the previous call set them.
	 */
	private void getMyCommission(final int tab, final boolean pull_type) {
		if (pull_type) {
			switch (tab) {
			case 0:
				page1 = 0;
				break;
			case 1:
				page2 = 0;
				break;
			case 2:
				page3 = 0;
				break;
			default:
				break;
			}
		}

		// The request arguments below are read from these shared fields, so they must be set
		// before the call.
		switch (tab) {
		case 0:
			status = "0";
			page = page1;
			break;
		case 1:
			status = "2";
			page = page2;
			break;
		case 2:
			status = "1";
			page = page3;
			break;
		default:
			break;
		}

		WWHttpUtils.requestUserCommission(this,
				new WWHttpRequestCompleteListener() {

					@Override
					public void onRequestStart() {

					}

					@Override
					public void onRequestSuccess(ResponseMsg responseMsg) {
						// The spinner is stopped before the response is checked, so it ends even
						// when no usable items come back.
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
						default:
							break;
						}

						if (responseMsg != null) {
							String data = responseMsg.getResponse();
							if (responseMsg.getResult() == 1) {
								if (data != null) {
									// 更新UI
									taskFaq info = WWJsonUtils
											.taskFaqJsonUtil(data);
									List<TaskFaqItems> itemsList = info
											.getItems();
									if (itemsList != null
											&& itemsList.size() > 0) {
										// On a refresh, old items are cleared only when the new
										// page has items, so an empty refresh leaves the previous
										// items on screen.
										if (pull_type) {
											switch (tab) {
											case 0:
												list1.clear();
												adapter1.notifyDataSetChanged();
												break;
											case 1:
												list2.clear();
												adapter2.notifyDataSetChanged();
												break;
											case 2:
												list3.clear();
												adapter3.notifyDataSetChanged();
												break;
											default:
												break;
											}
										}
										// 到达最后一页时只允许下拉刷新
										int lastPage = WWUitls.string2Int(info
												.getLast());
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
											list1.addAll(itemsList);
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
											list2.addAll(itemsList);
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
											list3.addAll(itemsList);
											adapter3.notifyDataSetChanged();
											break;
										default:
											break;
										}
									}
								}
							}
						}
					}

					@Override
					public void onRequestFail(int errorCode) {
						// A failed request only ends the spinner and does not advance the counter,
						// so the next pull-up asks for the same page.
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
						default:
							break;
						}
					}
				}, status, String.valueOf(page + 1), limit, pull_type);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_left_btn_layout:
			finish();
			break;
		case R.id.cate_1:
			viewPager.setCurrentItem(0, true);
			break;
		case R.id.cate_2:
			viewPager.setCurrentItem(1, true);
			break;
		case R.id.cate_3:
			viewPager.setCurrentItem(2, true);
			break;
		default:
			break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The tab is taken from the pager's current page, not from refreshView.
		getMyCommission(viewPager.getCurrentItem(), true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		getMyCommission(viewPager.getCurrentItem(), false);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Underline offsets are 0, 360 and 720 before WWScreenUtils scaling; an unexpected
		// position keeps offset 0 and leaves the labels unchanged.
		int offset = 0;
		switch (position) {
		case 0:
			offset = 0;
			cate1.setSelected(true);
			cate2.setSelected(false);
			cate3.setSelected(false);
			break;
		case 1:
			offset = WWScreenUtils.getScalePxValue(360);
			cate2.setSelected(true);
			cate1.setSelected(false);
			cate3.setSelected(false);
			break;
		case 2:
			offset = WWScreenUtils.getScalePxValue(720);
			cate3.setSelected(true);
			cate1.setSelected(false);
			cate2.setSelected(false);
			break;
		default:
			break;
		}
		// Given one value, the animator runs from the underline's current translation to the
		// target over 300 ms, so a jump from tab 0 to tab 2 slides straight across.
		ObjectAnimator animator = ObjectAnimator.ofFloat(cateLine,
				"translationX", offset);
		animator.setDuration(300);
		animator.start();

	}

}
