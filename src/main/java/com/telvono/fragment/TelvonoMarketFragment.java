/*
 * Shows a pull-to-refresh list of tasks filtered by one of three type buttons plus a search tag
 * and sort. Above the list sits a header with a banner of recommended events that turns every 4
 * seconds, the type buttons and a total volume figure. onResume reloads page 1 and the events
 * unless the static isResult flag asks to keep the list. The type, tag and sort filters and the
 * page counter are shared by the click handlers, the pull callbacks and onActivityResult. Each
 * caller sets page before getTaskList, whose callback replaces or appends items and decides
 * whether pull-up stays enabled.
 */
package com.telvono.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.ww.entity.EventRecommends;
import com.ww.entity.SessionSignIn;
import com.ww.entity.event;
import com.ww.entity.taskDetail;
import com.ww.entity.taskList;
import com.ww.wwhttputils.ResponseMsg;
import com.ww.wwhttputils.WWHttpRequestCompleteListener;
import com.ww.wwhttputils.WWHttpUtils;
import com.ww.wwhttputils.WWJsonUtils;
import com.ww.wwutils.PreferencesUtil;
import com.ww.wwutils.WWScreenUtils;
import com.ww.wwutils.WWUitls;
import com.telvono.adapter.TaskAdapter;
import com.telvono.adapter.ViewPagerAdapter;
import com.telvono.android.R;
import com.telvono.android.TelvoNoChoseActivity;
import com.telvono.android.TelvoNoEventActivity;
import com.telvono.android.TelvoNoLoginActivity;
import com.telvono.android.TelvoNoSearchResultActivity;
import com.telvono.android.TelvoNoTaskDetailActivity;
import com.telvono.android.TelvonoActivity;
import com.telvono.android.TelvonoMainActivity;
import com.telvono.view.DialogSign;
import com.telvono.view.YunCityDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基计分市场模块
 * 
 */
public class TelvonoMarketFragment extends TelvonoFragment implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	/** 程序上下文 **/
	private Context mContext;
	/** 市场模块View **/
	private View activeView;

	/**
	 * Static, so every instance shares it. It is set true before leaving for a detail or search
	 * screen so that the next onResume skips the reload, and it is cleared at the end of each
	 * onResume.
	 */
	public static boolean isResult = false;

	/** 导航栏**/
	
	private RelativeLayout btn_search; // 搜索
	private ImageView btn_sign; //签到
	private RelativeLayout btn_center_search; // 搜索二级
	private RelativeLayout mActivitiesRelativeLayout; //活动

	/** 基金类型的类型 **/
	private LinearLayout[] linearLayouts = new LinearLayout[3];
	/**
	 * Server code of the selected type button: "1", "2" or "3". It is "1" once initActiveView
	 * runs, is sent with every task-list request and is passed to the search chooser.
	 */
	private String type = "";
	/** 地区 **/
	private String tag = "";
	/** 最新时间 **/
	private String sort = "";
	/** 基金列表 **/
	private PullToRefreshListView mTaskListView;
	private List<taskDetail> mTasksList;
	private TaskAdapter mTaskAdapter;
	/**
	 * Number of the page last asked for: page 1 replaces the list and higher pages append. limit
	 * is the page size sent with it, and last holds the final page number reported by the server.
	 */
	private int page = 1;
	private int limit = 20;
	private int last;

	/** ViewPager活动布局 **/
	private TextView volume; //认购总金额
	private LinearLayout mPointLayout;
	private ViewPager mViewPager;
	private ViewPagerAdapter mViewPagerAdapter;
	private List<event> activesList;
	private Handler autoChangeHandler;
	private Runnable autoChangeRunnable;
	private YunCityDialog ycdialog;
	/** 签到部分 **/
	private DialogSign dialogSign;
	private SessionSignIn sessionSignIn;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// rootView is kept when the view is recreated, so views, listeners and the banner timer
		// are set up only once, and later calls return the same tree.
		if (rootView == null) {
			mContext = getActivity();

			rootView = inflater.inflate(R.layout.fragment_yun_market, null);

			WWScreenUtils.initScale(rootView);

			// Order matters: initActiveView adds its header to the list found by initViews, and
			// setAutoChangeViewPager uses the pager found by initActiveView.
			initViews();
			initActiveView();

			setAutoChangeViewPager();
		}

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The list is emptied and page reset before the reload, so the clear=true request starts
		// from a blank list.
		if (!isResult) {
			page = 1;

			if (mTasksList != null && mTaskAdapter != null) {
				mTasksList.clear();
				mTaskAdapter.notifyDataSetChanged();
			}

			getTaskList(true);
			getActivies();
		}

		isResult = false;

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the banner runnable, which otherwise reposts itself every 4 seconds.
		autoChangeHandler.removeCallbacks(autoChangeRunnable);
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {

		btn_search = (RelativeLayout) rootView.findViewById(R.id.btn_search);
		// The fragment is the click listener for all these views, and onClick dispatches by view
		// id.
		btn_search.setOnClickListener(this);

		btn_sign = (ImageView) rootView.findViewById(R.id.btn_sign); // 签到
		btn_sign.setOnClickListener(this);

		btn_center_search = (RelativeLayout) rootView.findViewById(R.id.btn_center_search);
		btn_center_search.setOnClickListener(this);

		mActivitiesRelativeLayout = (RelativeLayout) rootView
				.findViewById(R.id.activitiesRelativeLayout);
		mActivitiesRelativeLayout.setOnClickListener(this);

		mTaskListView = (PullToRefreshListView) rootView
				.findViewById(R.id.taskListView);
		mTaskListView.setOnRefreshListener(this);

		mTasksList = new ArrayList<taskDetail>();
		mTaskAdapter = new TaskAdapter(mContext, mTasksList);

		mTaskAdapter.setmRushPage(new TaskAdapter.Rush() {

			@Override
			public void RushPage(int position) {
				// Keeps the list when the detail screen returns. The analytics label is chosen by
				// the task's type code, and a code other than 1 to 3 sends an empty map.
				isResult = true;
				taskDetail task = mTasksList.get(position);
				//友盟统计类型
				HashMap<String ,String> map = new HashMap<String, String>();
				if(task.getType().equals("1")) {
					map.put("type", "信托＆资管");
				} else if(task.getType().equals("2")) {
					map.put("type", "阳光私募＆PE＆VC");
				} else if(task.getType().equals("3")) {
					map.put("type", "不动产");
				}
				
				MobclickAgent.onEvent(getActivity(), "clickTypeTask", map);

				Intent intent = new Intent(getActivity(),
						TelvoNoTaskDetailActivity.class);
				intent.putExtra("taskid", task.getId());
				intent.putExtra("tasktype", task.getType());
				intent.putExtra("userid", task.getUser().getId());
				((TelvonoActivity) getActivity()).startActivityForResult(intent,1003);
			}
		});
		mTaskListView.setAdapter(mTaskAdapter);
	}

	/**
	 * 初始化计分市场头部视图
	 */
	private void initActiveView() {
		activeView = LayoutInflater.from(mContext).inflate(
				R.layout.view_telvono_activies, null);
		WWScreenUtils.initScale(activeView);
		// Added as a list header so the banner and type buttons scroll together with the tasks.
		mTaskListView.getRefreshableView().addHeaderView(activeView);

		mPointLayout = (LinearLayout) activeView
				.findViewById(R.id.market_points_layout);
		mViewPager = (ViewPager) activeView.findViewById(R.id.market_viewPager);
		mViewPager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent arg1) {
				// Stops the parent list from taking the touch stream, so horizontal swipes reach
				// the pager. Returning false lets the pager handle the event itself.
				mViewPager.requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});

		volume = (TextView)activeView.findViewById(R.id.volume);
		// 基金类型
		LinearLayout fond = (LinearLayout) activeView.findViewById(R.id.fond);
		fond.setOnClickListener(this);
		LinearLayout privateFond = (LinearLayout) activeView.findViewById(R.id.privateFond);
		privateFond.setOnClickListener(this);
		LinearLayout oversea = (LinearLayout) activeView.findViewById(R.id.overseaRealistic);
		oversea.setOnClickListener(this);

		linearLayouts[0] = fond;
		linearLayouts[1] = privateFond;
		linearLayouts[2] = oversea;

		// The default selection matches type "1", the first button in linearLayouts.
		fond.setSelected(true);
		type = "1";
	}

	/**
	 * 获取筛选的数据
	 * 
	 * @param position
	 */
	private void getDifferentTypeData(int position) {
		// Only the tapped button stays selected. A position outside 0 to 2 deselects all three and
		// leaves type unchanged.
		for (int i = 0; i < linearLayouts.length; i++) {
			if (i == position) {
				linearLayouts[i].setSelected(true);
			} else {
				linearLayouts[i].setSelected(false);
			}
		}

		switch (position) {
		case 0:
			type = "1";
			break;
		case 1:
			type = "2";
			break;
		case 2:
			type = "3";
			break;
		}
		// Changing the filter empties the list and starts again from page 1, so an empty type
		// shows no tasks of the type before.
		page = 1;
		mTasksList.clear();
		mTaskAdapter.notifyDataSetChanged();
		getTaskList(true);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.activitiesRelativeLayout:// 全部新鲜事
			//友盟统计活动页面
			HashMap<String ,String> map = new HashMap<String, String>();
			map.put("pageName", "活动页面");
			MobclickAgent.onEvent(getActivity(), "pageAccessRate", map);
			Intent intent = new Intent(mContext, TelvoNoEventActivity.class);
			startActivity(intent);
			break;

		case R.id.btn_search: // 点击搜索
			Intent intent1 = new Intent(mContext, TelvoNoChoseActivity.class);
			//需要传这个类型的tag和sort回去
			intent1.putExtra("type", type);
			intent1.putExtra("tag", tag);
			intent1.putExtra("sort", sort);
			startActivityForResult(intent1, 1000);
			// Passing 0 for both animations turns off the transition.
			getActivity().overridePendingTransition( 0, 0);
			break;

		case R.id.btn_sign: // 点击签到
			String token = PreferencesUtil.getToken(mContext);
			// Without a stored token the user is sent to log in, and no sign-in request is made.
			if (TextUtils.isEmpty(token)) {
				startActivity(new Intent(getActivity(), TelvoNoLoginActivity.class));
				((Activity) mContext).overridePendingTransition(R.anim.in,
								R.anim.in_);
			}else{
				SingIn();	
			}
			break;
			
		case R.id.btn_center_search:
			Intent intentSearch = new Intent(mContext, TelvoNoSearchResultActivity.class);
			startActivity(intentSearch);
			break;

		case R.id.fond: // 信托＆资管
			getDifferentTypeData(0);
			break;

		case R.id.privateFond: // 阳光私募＆PE＆VC
			getDifferentTypeData(1);
			break;

		case R.id.overseaRealistic: // 不动产
			getDifferentTypeData(2);
			break;
		}
	}
	
	/**
	 * 签到
	 */
	private void SingIn(){
		WWHttpUtils.requestSessionSignIn(mContext,
				new WWHttpRequestCompleteListener() {
					@Override
					public void onRequestStart() {
					}

					@Override
					public void onRequestSuccess(ResponseMsg responseMsg) {
						String data = responseMsg.getResponse();
						String message = responseMsg.getMessage();
						int status = responseMsg.getResult();
						// Status 1 with a body shows the reward amount. Any other status shows the
						// server message in the dialog's failure form, and a network failure shows
						// nothing.
						if (status == 1 && data != null) {
							sessionSignIn = WWJsonUtils.SessionSignInJsonUtil(data);
							dialogSign = new DialogSign(mContext, sessionSignIn
									.getReward().getAmount(), true);
							dialogSign.show();

						} else {
							dialogSign = new DialogSign(mContext, message, false);
							dialogSign.show();
						}
					}

					@Override
					public void onRequestFail(int errorCode) {
					}
				});
	}

	/**
	 * 获取基金列表
	 * 
	 * @param clear
	 */
	private void getTaskList(final boolean clear) {

		WWHttpUtils.requestTaskList(mContext,
				new WWHttpRequestCompleteListener() {
					@Override
					public void onRequestStart() {
					}

					@Override
					public void onRequestSuccess(ResponseMsg responseMsg) {
						// The first-use dialog appears once, because the flag is saved as "0"
						// right after it is shown.
						if (getActivity() != null && "1".equals(PreferencesUtil
								.getIsFirstUse(getActivity()))) {
							ycdialog = new YunCityDialog(getActivity());
							ycdialog.show();
							PreferencesUtil.savesIsFirstUse(getActivity(), "0");
						}
						// The reminder badge in the main activity is on when either new-message
						// count is above zero.
						int syscount = responseMsg.getNew_sys_msg_count();
						int usercount = responseMsg.getNew_user_msg_count();
						if (syscount > 0 || usercount > 0) {
							if (getActivity() != null) {
								((TelvonoMainActivity) getActivity())
										.setRemindVisibility(getActivity(), true);
							}
						} else {
							if (getActivity() != null) {
								((TelvonoMainActivity) getActivity())
										.setRemindVisibility(getActivity(), false);
							}
						}
						// The pull indicator is stopped before parsing, so it ends even when the
						// body holds no task list.
						mTaskListView.onRefreshComplete();
						taskList _taskList = WWJsonUtils
								.taskListJsonUtil(responseMsg.getResponse());

						if (_taskList != null) {
							last = WWUitls.string2Int(_taskList.getLast());
							if (_taskList.getItems() != null
									&& _taskList.getItems().size() > 0) {
								// A page-1 response replaces the current items; later pages are
								// appended.
								if (clear) {
									mTasksList.clear();
									mTaskAdapter.notifyDataSetChanged();
								}

								mTasksList.addAll(_taskList.getItems());
								mTaskAdapter.notifyDataSetChanged();

								// Pull-up is allowed until the loaded page equals the server's
								// last page. Example: with last = 3, pages 1 and 2 set BOTH and
								// page 3 leaves only pull-down.
								if (page == last) {
									mTaskListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
								} else {
									mTaskListView.setMode(PullToRefreshBase.Mode.BOTH);
								}
							} else if (!clear) {
								// An empty next page is not counted as loaded.
								page = page - 1;
							}
						}
					}

					@Override
					public void onRequestFail(int errorCode) {
						mTaskListView.onRefreshComplete();
						// A failed next page is asked for again by the next pull-up.
						if (!clear) {
							page = page - 1;
						}
					}
				}, type, tag, sort, String.valueOf(limit), String.valueOf(page), "");
		
		//认购总金额
		WWHttpUtils.requestTaskVolume(mContext, new WWHttpRequestCompleteListener() {
			
			@Override
			public void onRequestStart() {
				
			}
			
			@Override
			public void onRequestSuccess(ResponseMsg responseMsg) {
				if(responseMsg.getResult() == 1) {
					try {
						JSONObject object = new JSONObject(responseMsg.getResponse());
						volume.setText(object.getString("volume"));
					} catch (JSONException e) {
						volume.setText("0");
					}
				} else {
					Toast.makeText(mContext, responseMsg.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onRequestFail(int errorCode) {
				
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1000:
			if (data != null) {
				// The chooser's result counts only if at least one of type, tag or sort is
				// non-empty. Only tag and sort are read back; type keeps its current value.
				if (!TextUtils.isEmpty(data.getExtras().getString("type")) ||
						!TextUtils.isEmpty(data.getExtras().getString("tag")) ||
						!TextUtils.isEmpty(data.getExtras().getString("sort"))) {
					// onActivityResult runs before the following onResume, so this flag stops that
					// onResume from reloading on top of this request.
					isResult = true;
					tag = data.getStringExtra("tag");
					sort = data.getStringExtra("sort");
					
					page = 1;

					if (mTasksList != null && mTaskAdapter != null) {
						mTasksList.clear();
						mTaskAdapter.notifyDataSetChanged();
					}
					
					getTaskList(true);
				}
			}
			
			break;
		
		}
		
		// Result codes from the returning screen: 1001 keeps the list on the next onResume, and
		// 1003 lets it reload.
		switch (resultCode) {
		case 1001:
			isResult = true;
			break;
		case 1003:
			isResult = false;
			break;
		}
	}
	/**
	 * 获取活动
	 */
	private void getActivies() {
		WWHttpUtils.requestEventRecommends(mContext,
				new WWHttpRequestCompleteListener() {

					@Override
					public void onRequestSuccess(ResponseMsg responseMsg) {
						// Only a successful response with a body touches the banner. An empty
						// event list is then ignored by prepareShowImages, so the old pages stay.
						if (responseMsg != null && responseMsg.getResult() == 1) {
							if (responseMsg.getResponse() != null) {
								String data = responseMsg.getResponse();
								EventRecommends eventRecommends = WWJsonUtils
										.eventRecommendsJsonUtil(data);
								prepareShowImages(eventRecommends.getEvents());
							}
						}
					}

					@Override
					public void onRequestStart() {

					}

					@Override
					public void onRequestFail(int errorCode) {

					}

				});

	}

	/**
	 * 准备展示活动图片的数据
	 * 
	 * @param list
	 */
	private void prepareShowImages(List<event> list) {
		if (list != null && list.size() != 0) {
			activesList = list;
			mViewPagerAdapter = new ViewPagerAdapter(mContext, activesList);
			mViewPager.setAdapter(mViewPagerAdapter);
			// The dots are rebuilt so that their number matches the new event count.
			initPointsView();
		}
	}

	/**
	 * 初始化活动图片ViewPager的滑动点
	 */
	private void initPointsView() {
		if (mPointLayout != null) {
			mPointLayout.removeAllViews();
		}

		// One dot per event, 24 scaled px square. Dots after the first get 16 scaled px of left
		// padding, and the first is drawn as current.
		for (int i = 0; i < activesList.size(); i++) {
			LinearLayout layout = new LinearLayout(mContext);
			ImageView imageView = new ImageView(mContext);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(WWScreenUtils
					.getScalePxValue(24), WWScreenUtils.getScalePxValue(24)));
			if (i == 0) {
				imageView.setBackgroundResource(R.drawable.icon_current);
			} else {
				layout.setPadding(WWScreenUtils.getScalePxValue(16), 0, 0, 0);
				imageView.setBackgroundResource(R.drawable.icon_slide);
			}
			layout.addView(imageView);
			mPointLayout.addView(layout);
		}
	}

	/**
	 * 活动图片切换时更新滑动点，并每4秒自动翻页
	 */
	private void setAutoChangeViewPager() {

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Marks only the dot at the selected index as current. Each dot wrapper must hold
				// its ImageView as child 0, as initPointsView builds it.
				int count = mPointLayout.getChildCount();
				if (count > 0) {
					for (int i = 0; i < count; i++) {
						LinearLayout pointLayout = (LinearLayout) mPointLayout
								.getChildAt(i);
						// 遍历小圆点LinearLayout
						ImageView pointImageView = (ImageView) pointLayout
								.getChildAt(0);
						if (position == i) {
							pointImageView
									.setBackgroundResource(R.drawable.icon_current);
						} else {
							pointImageView
									.setBackgroundResource(R.drawable.icon_slide);
						}
					}
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		autoChangeHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					// Advances one page with animation, and from the last page jumps back to 0
					// without it. Example: with 3 events the pages go 0, 1, 2, 0 at 4-second
					// steps. Nothing moves until an adapter with items exists.
					if (mViewPagerAdapter != null && mViewPagerAdapter.getCount() > 0) {
						int index = mViewPager.getCurrentItem();
						int size = mViewPager.getAdapter().getCount();
						if (index + 1 < size) {
							mViewPager.setCurrentItem(index + 1, true);
						} else {
							mViewPager.setCurrentItem(0, false);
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
				// The message goes to the same handler, so the page change runs in handleMessage
				// on the handler's thread.
				Message message = autoChangeHandler.obtainMessage();
				message.what = 1;
				autoChangeHandler.sendMessage(message);

				// The runnable reposts itself, so the single initial post keeps the cycle going
				// until onDestroy removes it.
				autoChangeHandler.postDelayed(this,4000);
			}
		};

		autoChangeHandler.postDelayed(autoChangeRunnable, 4000);
	}

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> listViewPullToRefreshBase) {
		// Pull-down always reloads page 1 and replaces the whole list.
		page = 1;
		getTaskList(true);
	}

	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ListView> listViewPullToRefreshBase) {
		// A pull-up loads the next page and appends to the list; a failed or empty one is not
		// counted.
		page = page + 1;
		getTaskList(false);
	}
}
