/*
 * Shows a paged question list whose header is an auto-rotating banner carousel. onCreateView
 * resets paging and calls init, which wires the list and adds the banner header once. It then
 * calls getQAList, which sends two independent requests: one for the question page and one for the
 * banners. Question replies rebuild or extend a single list in which placeholder entries carrying
 * marker ids sit between the real items. Replies also toggle the host activity's new-message
 * reminder. setAutoChangeViewPager keeps the dot indicators in step with the pager and runs a
 * 4-second advance loop, which onDestroyView stops.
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ww.entity.KnowledgeEvent;
import com.ww.entity.QA;
import com.ww.entity.QAList;
import com.ww.wwhttputils.ResponseMsg;
import com.ww.wwhttputils.WWHttpRequestCompleteListener;
import com.ww.wwhttputils.WWHttpUtils;
import com.ww.wwhttputils.WWJsonUtils;
import com.ww.wwutils.WWScreenUtils;
import com.ww.wwutils.WWUitls;
import com.telvono.adapter.KnowledgePagerAdapter;
import com.telvono.adapter.QAAdapter;
import com.telvono.android.R;
import com.telvono.android.TelvoNoQAListActivity;
import com.telvono.android.TelvonoMainActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 理财关注fragment
 *
 */

public class TelvonoFinancialFocusFragment extends TelvonoFragment implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	/**
	 * The host activity, captured in init; used for requests, inflation and adapters.
	 */
	private Context mContext;

	private PullToRefreshListView mListView;
	private LinearLayout mPointLayout;
	private ViewPager mViewPager;
	private KnowledgePagerAdapter mViewPagerAdapter;
	private Runnable autoChangeRunnable;
	private Handler autoChangeHandler;
	/**
	 * Banners now shown; an index here matches a pager position, which the tap handler relies on.
	 */
	private List<KnowledgeEvent> activesList;
	private int limit = 20;
	private int page;
	/**
	 * Passed to the question-list request; only pull-down resets it to null.
	 */
	private String since = null;
	/**
	 * Ids of placeholder QA entries: ID_CATEGORY marks a section header row and ID_DIVISION a
	 * separator row.
	 */
	private final String ID_CATEGORY = "ID_CATEGORY";
	private final String ID_DIVISION = "ID_DIVISION";
	/**
	 * The page number the server reports as last; reaching it disables pull-up.
	 */
	private int last;
	/**
	 * Backing list shared with mQAAdapter, which renders both real and placeholder entries.
	 */
	private ArrayList<QA> mAllQAList = null;
	private QAAdapter mQAAdapter = null;

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		// The root view and its banner header are made only once and reused, but paging is reset
		// and both requests are sent on every call.
		if (rootView == null) {

			rootView = inflater.inflate(R.layout.fragment_yun_qa, null);
			WWScreenUtils.initScale(rootView);
		}
		// Only page is reset here; since keeps its value.
		page = 1;
		init();
		// Rebuilds the list, headers included, without a loading dialog.
		getQAList(true, false);
		setAutoChangeViewPager();

		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// onCreateView starts the banner loop again.
		autoChangeHandler.removeCallbacks(autoChangeRunnable);
	}

	/**
	 * 初始化方法
	 */
	private void init() {
		// The list and adapter are recreated on every onCreateView, so earlier rows are dropped
		// until the request refills them.
		mContext = getActivity();

		mListView = (PullToRefreshListView) rootView
				.findViewById(R.id.aqListView);
		mListView.setOnRefreshListener(this);
		mListView.getRefreshableView().setOnItemClickListener(
				new ItemClickListenerImpl());
		mAllQAList = new ArrayList<QA>();
		mQAAdapter = new QAAdapter(mContext);
		mQAAdapter.setAllQAList(mAllQAList);
		mListView.setAdapter(mQAAdapter);
		// The banner header stays in the retained list, so it is added only once.
		if (mViewPager != null) {
			return;
		}
		// 初始化ViewPager
		final View aheadView = LayoutInflater.from(mContext).inflate(
				R.layout.point_pager, null);
		WWScreenUtils.initScale(aheadView);
		mListView.getRefreshableView().addHeaderView(aheadView);
		mViewPager = (ViewPager) aheadView.findViewById(R.id.market_viewPager);
		mPointLayout = (LinearLayout) aheadView
				.findViewById(R.id.market_points_layout);
		final GestureDetector detector = new GestureDetector(mContext,
				new GestureListener());
		mViewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(final View v, final MotionEvent event) {
				// Stops the parent list from stealing horizontal swipes. The detector sees every
				// event so that it can recognise taps.
				mViewPager.requestDisallowInterceptTouchEvent(true);
				return detector.onTouchEvent(event);
			}
		});
	}

	/**
	 * isRemove picks a rebuild or an append, and isShowLoadingDialog is only passed through. The
	 * banner request is sent on every call, pull-up included.
	 */
	private void getQAList(final boolean isRemove, final boolean isShowLoadingDialog) {
		WWHttpUtils.requestQuestionList(mContext, since,
				new WWHttpRequestCompleteListener() {

					@Override
					public void onRequestSuccess(
							final ResponseMsg responsemsg) {

						mListView.onRefreshComplete();

						String response = responsemsg.getResponse();
						QAList qALists = WWJsonUtils.getQAList(response);
						// 支持新消息提示
						final int sysMsgCount = responsemsg
								.getNew_sys_msg_count();
						final int userMsgCount = responsemsg
								.getNew_user_msg_count();
						// 如果sysMsgCount>0或userMsgCount>0，则有提示，否则就没提示
						if (sysMsgCount > 0 || userMsgCount > 0) {
							// getActivity() is null once the fragment is detached, so the reminder
							// is skipped then. The host must be a TelvonoMainActivity for the cast.
							if (getActivity() != null) {

								((TelvonoMainActivity) getActivity())
										.setRemindVisibility(getActivity(),
												true);
							}
						} else {
							if (getActivity() != null) {
								((TelvonoMainActivity) getActivity())
										.setRemindVisibility(getActivity(),
												false);
							}

						}
						if (qALists != null) {
							last = WWUitls.string2Int(qALists.getLast());
							// When both recommends and items are empty, the rows and the pull mode
							// stay as they were.
							if ((qALists.getRecommends() != null
									&& qALists.getRecommends().size() > 0 || qALists
									.getItems() != null && qALists.getItems()
									.size() > 0)) {// 加载数据之后
								// A rebuild with 2 recommends and 3 items yields 8 entries:
								// header, r1, r2, separator, header, i1, i2, i3.
								if (isRemove) {// 是否需要清理
									mAllQAList.clear();
									mQAAdapter.notifyDataSetChanged();
									// 插入推荐问答的头部
									if (qALists.getRecommends() != null
											&& qALists.getRecommends().size() > 0) {
										final QA recommendQA = new QA();
										recommendQA
												.setId(ID_CATEGORY);
										mAllQAList.add(0, recommendQA);
									}
									if (qALists.getRecommends() != null) {
										mAllQAList
												.addAll(qALists.getRecommends());
									}

									if (qALists.getItems() != null
											&& qALists.getItems().size() > 0) {
										// 插入分隔项和最新问答的头部
										final QA divisionQA = new QA();
										divisionQA
												.setId(ID_DIVISION);
										mAllQAList.add(divisionQA);
										final QA newestQA = new QA();
										newestQA.setId(ID_CATEGORY);
										mAllQAList.add(newestQA);
									}
									if (qALists.getItems() != null) {
										mAllQAList.addAll(qALists.getItems());
									}
									mQAAdapter.notifyDataSetChanged();

								} else {
									// Appending adds only items; recommends and placeholder rows
									// appear only on a rebuild.
									if (qALists.getItems() != null) {
										mAllQAList
												.addAll(qALists.getItems());
									}

									mQAAdapter.notifyDataSetChanged();// 刷新数据

								}
								// 加载更多
								if (page == last) {
									mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
								} else {
									mListView
											.setMode(PullToRefreshBase.Mode.BOTH);
								}
							}

						}
					}

					@Override
					public void onRequestStart() {

					}

					@Override
					public void onRequestFail(final int ertype) {
						mListView.onRefreshComplete();
						// A failed next page is asked for again by the next pull-up.
						if (!isRemove) {
							page--;
						}

					}
				}, String.valueOf(limit), String.valueOf(page),
				isShowLoadingDialog);

		// Banner request, independent of the question paging.
		WWHttpUtils.requestQuestionTop(mContext,
				new WWHttpRequestCompleteListener() {

					@Override
					public void onRequestStart() {

					}

					@Override
					public void onRequestSuccess(
							final ResponseMsg responsemsg) {

						System.out.println("---response:"
								+ responsemsg.toString());

						// Only result 1 with a non-empty body is parsed. A bad JSON body is
						// printed and leaves the current banners unchanged.
						if (responsemsg.getResult() == 1
								&& !TextUtils.isEmpty(responsemsg.getResponse())) {
							JSONObject objs;
							try {
								objs = new JSONObject(responsemsg.getResponse());
								final ArrayList<KnowledgeEvent> list = WWJsonUtils
										.getKnowledgeEventList(objs
												.getString("banners"));
								prepareShowImages(list);

							} catch (final JSONException e) {
								e.printStackTrace();
							}

						}
					}

					@Override
					public void onRequestFail(final int ertype) {

					}
				}, 1);

	}

	/** 设置广告ViewPager */
	private void prepareShowImages(final ArrayList<KnowledgeEvent> list) {
		// An empty or null banner list keeps whatever the pager already shows.
		if (list != null && list.size() != 0) {
			activesList = list;
			mViewPagerAdapter = new KnowledgePagerAdapter(mContext,
					activesList);
			mViewPager.setAdapter(mViewPagerAdapter);
			
			initPointsView();
		}
	}

	/** 初始化小圆点 */
	private void initPointsView() {
		// Rebuilds one dot per banner: 24×24 scaled px, the first marked current, and each later
		// dot padded 16 scaled px on the left.
		if (mPointLayout != null) {
			mPointLayout.removeAllViews();
		}
		for (int i = 0; i < activesList.size(); i++) {
			final LinearLayout ll = new LinearLayout(mContext);
			final ImageView point = new ImageView(mContext);
			point.setLayoutParams(new ViewGroup.LayoutParams(WWScreenUtils
					.getScalePxValue(24), WWScreenUtils.getScalePxValue(24)));

			if (i == 0) {// 当选中的时候
				point.setBackgroundResource(R.drawable.icon_current);
			} else {// 没选中的时候
				ll.setPadding(WWScreenUtils.getScalePxValue(16), 0, 0, 0);
				point.setBackgroundResource(R.drawable.icon_slide);
			}

			ll.addView(point);
			mPointLayout.addView(ll);

		}
	}

	@Override
	public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {

		// Refresh starts again from page 1 with since cleared and rebuilds the list, showing a
		// loading dialog.
		page = 1;
		since = null;
		getQAList(true, true);
	}

	@Override
	public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {

		// The counter is advanced before the request. The fail handler takes it back, since the
		// append call has isRemove false.
		page++;
		getQAList(false, true);

	}

	private void setAutoChangeViewPager() {
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(final int position) {
				// Each dot's image is the first child of its wrapper layout, matching the
				// structure built by initPointsView.
				final int count = mPointLayout.getChildCount();
				if (count > 0) {
					for (int i = 0; i < count; i++)// 遍历所有点
					{
						final ImageView point = (ImageView) ((LinearLayout) mPointLayout
								.getChildAt(i)).getChildAt(0);

						if (position == i)// 当选中的时候
						{
							point.setBackgroundResource(R.drawable.icon_current);
						} else
							// 没选中的时候
						{
							point.setBackgroundResource(R.drawable.icon_slide);
						}
					}
				}
			}

			@Override
			public void onPageScrolled(final int position,
					final float positionOffset, final int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(final int state) {

			}
		});
		// Created inside onCreateView, so the handler runs on the main thread and may touch the
		// pager.
		autoChangeHandler = new Handler() {
			@Override
			public void handleMessage(final Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1: {
					if (mQAAdapter != null) {
						// Advances only when the question list has rows and the pager has an
						// adapter. The last page wraps to 0 without animation, so 3 banners cycle
						// 0→1→2→0.
						if (mQAAdapter.getCount() > 0) {
							final int curItemIndex = mViewPager
									.getCurrentItem();
							if (mViewPager.getAdapter() != null) {
								final int itemSize = mViewPager.getAdapter()
										.getCount();
								if (curItemIndex + 1 < itemSize) {
									mViewPager.setCurrentItem(curItemIndex + 1,
											true);
								} else {
									mViewPager.setCurrentItem(0, false);
								}
							}
						}
					}
				}
					break;

				default:
					break;
				}
			}
		};
		autoChangeHandler.removeCallbacks(autoChangeRunnable);
		autoChangeRunnable = new Runnable() {
			@Override
			public void run() {
				// Sends the advance message and then reschedules itself, which repeats every 4000
				// ms until onDestroyView removes it.
				final Message msg = autoChangeHandler.obtainMessage();
				msg.what = 1;
				autoChangeHandler.sendMessage(msg);
				autoChangeHandler.postDelayed(this, 4000);
				// 每隔4秒发送一条消息，让ViewPager跳转
			}
		};
		autoChangeHandler.postDelayed(autoChangeRunnable, 4000);
	}

	/**
	 * ViewPager的监听类
	 */
	class GestureListener extends GestureDetector.SimpleOnGestureListener {
		/**
		 * A tap opens the question-list screen with the current banner's question id under "qid".
		 * The size check skips pager positions that have no banner.
		 */
		@Override
		public boolean onSingleTapUp(final MotionEvent e) {
			final int current = mViewPager.getCurrentItem();
			if (activesList != null && current < activesList.size()) {
				final Intent intent = new Intent(mContext,
						TelvoNoQAListActivity.class);
				intent.putExtra("qid", activesList.get(
						current).getQuestion_id());
				startActivity(intent);
			}

			return super.onSingleTapUp(e);
		}
	}

	/**
	 * Item clicks on the question list are received but do nothing.
	 */
	private class ItemClickListenerImpl implements
			AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(final AdapterView<?> arg0, final View view,
				final int position, final long id) {

		}
	}
}
