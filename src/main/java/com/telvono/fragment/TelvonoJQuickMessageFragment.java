/*
 * Shows a pull-to-refresh list of news items with a swiping banner pager as its header.
 * onCreateView runs init, then getQAList, which sends both the paged list request and the banner
 * request, then starts the 4-second banner loop. Pull-down reloads page 1 and replaces the list,
 * while pull-up asks for the next page and appends to it. Banner data flows through
 * prepareShowImages into the pager adapter and a row of indicator dots, which the page-change
 * listener keeps in step with the pager. Tapping a banner opens its detail screen.
 */
package com.telvono.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ww.entity.Knowledge;
import com.ww.entity.KnowledgeEvent;
import com.ww.entity.KnowledgeList;
import com.ww.wwhttputils.ResponseMsg;
import com.ww.wwhttputils.WWHttpRequestCompleteListener;
import com.ww.wwhttputils.WWHttpUtils;
import com.ww.wwhttputils.WWJsonUtils;
import com.ww.wwutils.WWScreenUtils;
import com.ww.wwutils.WWUitls;
import com.telvono.adapter.KnowledgeAdapter;
import com.telvono.adapter.KnowledgePagerAdapter;
import com.telvono.android.NewsDetailActivity;
import com.telvono.android.R;
import com.telvono.android.TelvonoMainActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TelvonoJQuickMessageFragment extends TelvonoFragment implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	private PullToRefreshListView mListView;
	private Context mContext;
	private KnowledgeAdapter mAdapter = null;
	private ArrayList<Knowledge> mAllQAList = null;
	private ViewPager mViewPager;
	private LinearLayout mPointLayout;
	private KnowledgePagerAdapter mViewPagerAdapter;
	/**
	 * Page number sent with the next list request; it starts at 1, rises by one per pull-up and
	 * drops back after a failed pull-up.
	 */
	private int page;
	/**
	 * Sent with every list request; the shown code only ever sets it to null.
	 */
	private String since = null;
	/**
	 * Page size, passed to the list request as a string.
	 */
	private int limit = 20;
	/**
	 * Parsed from each list response; when it equals page, pull-up is switched off.
	 */
	private int last;
	/**
	 * Together with autoChangeRunnable this forms the banner loop: the runnable sends a what=1
	 * message and schedules itself again every 4000 ms.
	 */
	private Handler autoChangeHandler;
	private Runnable autoChangeRunnable;
	/**
	 * Banner events behind the pager; entry i matches pager page i and indicator dot i.
	 */
	private List<KnowledgeEvent> activesList;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root view and its banner header are made only once and then reused, but init, the
		// requests and the auto-swipe setup run on every call.
		if (rootView == null) {
			rootView = inflater
					.inflate(R.layout.fragment_yun_qa, null);
			WWScreenUtils.initScale(rootView);
		}
		page = 1;
		init();
		getQAList(true);
		setAutoChangeViewPager();

		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// onCreateView starts the banner loop again.
		autoChangeHandler.removeCallbacks(autoChangeRunnable);
	}

	private void init() {
		mContext = getActivity();
		mListView = (PullToRefreshListView) rootView
				.findViewById(R.id.aqListView);
		mListView.setOnRefreshListener(this);

		// A new list and adapter are made on every call, so a recreated view starts empty until
		// the first response arrives.
		mAllQAList = new ArrayList<Knowledge>();
		mAdapter = new KnowledgeAdapter(mContext);
		mAdapter.setList(mAllQAList);
		mListView.setAdapter(mAdapter);

		// The banner header stays in the retained list, so it is added only once.
		if (mViewPager != null) {
			return;
		}
		View header = LayoutInflater.from(mContext).inflate(
				R.layout.point_pager, null);
		WWScreenUtils.initScale(header);
		mListView.getRefreshableView().addHeaderView(header);
		mViewPager = (ViewPager) header.findViewById(R.id.market_viewPager);
		mPointLayout = (LinearLayout) header
				.findViewById(R.id.market_points_layout);
		//针对viewpager的点击
		final GestureDetector mGestureDetector = new GestureDetector(
				mContext, new GestureListener());
		// Touches go to the gesture detector so that taps can be told apart from swipes;
		// disallowing interception stops the enclosing list from taking over the gesture.
		mViewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				/**让viewpager不能上下滑，只能横向滑动*/
				mViewPager.requestDisallowInterceptTouchEvent(true);
				return mGestureDetector.onTouchEvent(event);
			}
		});

	}

	// 准备展示焦点图片
	private void prepareShowImages(ArrayList<KnowledgeEvent> eventList) {
		// A null or empty banner list leaves the banners and dots shown before in place.
		if (eventList == null || eventList.size() == 0)
			return;
		this.activesList = eventList;
		mViewPagerAdapter = new KnowledgePagerAdapter(mContext,
				activesList);
		mViewPager.setAdapter(mViewPagerAdapter);
		initPointsView();
	}

	private void initPointsView() {
		if (mPointLayout != null) {
			mPointLayout.removeAllViews();
		}
		for (int i = 0; i < activesList.size(); i++) {
			LinearLayout pointLayout = new LinearLayout(mContext);
			ImageView point = new ImageView(mContext);
			point.setLayoutParams(new ViewGroup.LayoutParams(WWScreenUtils
					.getScalePxValue(24), WWScreenUtils.getScalePxValue(24)));
			// Dot 0 starts as current because the new adapter opens on page 0; each other dot gets
			// 16 scaled px of left padding as spacing.
			if (i == 0) {
				point.setBackgroundResource(R.drawable.icon_current);
			} else {
				pointLayout.setPadding(WWScreenUtils.getScalePxValue(16), 0, 0,
						0);
				point.setBackgroundResource(R.drawable.icon_slide);
			}
			// Each dot sits in its own wrapper LinearLayout, and onPageSelected depends on the
			// ImageView being child 0 of that wrapper.
			pointLayout.addView(point);
			mPointLayout.addView(pointLayout);
		}
	}

	// 点击焦点图片
	class GestureListener extends GestureDetector.SimpleOnGestureListener{
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			int current = mViewPager.getCurrentItem();
			// Skips the tap when no banners have loaded or the current index is past the end of
			// the list.
			if (activesList != null && current < activesList.size()) {
				Intent intent = new Intent(mContext, NewsDetailActivity.class);
				intent.putExtra("qid", activesList.get(current).getQuestion_id());
				startActivity(intent);
			}
			return super.onSingleTapUp(e);
		}
	}

	/**
	 * 获取资讯列表
	 * 
	 */
	private void getQAList(final boolean clear) {
		// Each call sends two requests that complete independently: the paged list here and the
		// banner list below.
		WWHttpUtils.requestNewsList(mContext, new WWHttpRequestCompleteListener() {
			@Override
			public void onRequestStart() {
			}

			@Override
			public void onRequestSuccess(ResponseMsg responseMsg) {
				mListView.onRefreshComplete();
				String responseMsgStr = responseMsg.getResponse();
				KnowledgeList knowlegeList = WWJsonUtils.getKnowledgeList(responseMsgStr);
				int sysCount = responseMsg.getNew_sys_msg_count();
				int userCount = responseMsg.getNew_user_msg_count();
				// If either unread count is above zero, the host activity shows its reminder mark;
				// the getActivity check skips this while the fragment is detached.
				if (sysCount > 0 || userCount > 0) {
					if( getActivity() != null){
						((TelvonoMainActivity)getActivity()).setRemindVisibility(getActivity(), true);
					}
				} else {
					if( getActivity() != null){
						((TelvonoMainActivity)getActivity()).setRemindVisibility(getActivity(), false);
					}
				}
				if (knowlegeList != null) {
					last = WWUitls.string2Int(knowlegeList.getLast());
					// For example, with last parsed as 3, loading page 3 leaves only pull-down
					// enabled, while page 2 keeps both directions.
					if (page == last) {
						mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					} else {
						mListView.setMode(PullToRefreshBase.Mode.BOTH);
					}
					// clear is true for the first load and for pull-down, so page 1 replaces the
					// list; pull-up passes false and appends.
					if (clear) {
						mAllQAList.clear();
					}
					mAllQAList.addAll(knowlegeList.getItems());
					mAdapter.setList(mAllQAList);
				}
			}
			@Override
			public void onRequestFail(int errorCode) {
				mListView.onRefreshComplete();
				// A failed next page is asked for again by the next pull-up.
				if (!clear) {
					page--;
				}
			}
		}, since, String.valueOf(limit), String.valueOf(page), true);
		
		WWHttpUtils.requestQuestionTop(mContext, new WWHttpRequestCompleteListener() {

			@Override
			public void onRequestStart() {
				
			}

			@Override
			public void onRequestSuccess(ResponseMsg responseMsg) {
				System.out.println("---response:"+responseMsg.toString());
				// Banners are parsed only when result is 1 and the body is not empty; a missing
				// banners key throws JSONException, which is printed and leaves the old banners in
				// place.
				if(responseMsg.getResult() == 1 && ! TextUtils.isEmpty(responseMsg.getResponse())){
					try {
						JSONObject obj = new JSONObject(responseMsg.getResponse());
						prepareShowImages(WWJsonUtils.getKnowledgeEventList(obj.getString("banners")));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onRequestFail(int errorCode) {
				
			}
		}, 2);
	}
	
	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		page = 1;
		since = null;
		getQAList(true);
	}

	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		page++;
		getQAList(false);
	}

	private void setAutoChangeViewPager() {
		// Moves the current-dot image to the selected page, whether the page changed by swipe or
		// by the auto-advance.
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				
			}
			@Override
			public void onPageSelected(int position) {
				int count = mPointLayout.getChildCount();
				if (count > 0) {
					for (int i = 0; i < count; i++) {
						ImageView imageView = (ImageView) ((LinearLayout) mPointLayout
								.getChildAt(i)).getChildAt(0);
						if (position == i) {
							imageView.setBackgroundResource(R.drawable.icon_current);
						} else {
							imageView.setBackgroundResource(R.drawable.icon_slide);
						}
					}
				}
			}
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		// Advances to the next banner with animation; from the last page it jumps back to page 0
		// without animation.
		autoChangeHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					if (mViewPagerAdapter != null
							&& mViewPagerAdapter.getCount() > 0) {
						int curItemIndex = mViewPager.getCurrentItem();
						if (mViewPager.getAdapter() != null) {
							int itemSize = mViewPager.getAdapter().getCount();
							// With 3 banners, pages 0→1 and 1→2 animate, then page 2 jumps
							// straight back to 0.
							if ((curItemIndex + 1) < itemSize) {
								// 如果当前页，小于总长度
								mViewPager
										.setCurrentItem(curItemIndex + 1, true);
							} else {
								mViewPager.setCurrentItem(0, false);
							}
						}
					}
					break;
				}
			}
		};
		autoChangeHandler.removeCallbacks(autoChangeRunnable);
		autoChangeRunnable = new Runnable() {
			@Override
			public void run() {
				Message message = autoChangeHandler.obtainMessage();
				message.what = 1;
				autoChangeHandler.sendMessage(message);
				autoChangeHandler.postDelayed(autoChangeRunnable, 4000);
			}
		};
		// The first tick comes 4000 ms after setup; after that, each run schedules the next one
		// until onDestroyView removes the callback.
		autoChangeHandler.postDelayed(autoChangeRunnable, 4000);
	}
}
