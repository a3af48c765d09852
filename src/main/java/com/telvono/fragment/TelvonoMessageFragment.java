/*
 * Shows two message lists, system notices and the user's messages, as pages of a ViewPager under a
 * sliding tab strip. The view is inflated once, but init runs on every onResume. Each time, it
 * builds a new adapter on the child fragment manager, restores the page index saved by onPause and
 * restyles the tabs. Selecting a page hides one of the two reminder icons.
 */
package com.telvono.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ww.wwutils.WWScreenUtils;
import com.telvono.android.R;
import com.telvono.view.PagerSlidingTabStrip;

/**
 * 消息板块
 * 
 * 
 */
public class TelvonoMessageFragment extends TelvonoFragment {

	/** 程序上下文 **/
	private Context mContext;
	private ViewPager mViewPager;
	private PageChangeListenerImpl mPageChangeListenerImpl;
	private MyPagerAdapter mMyPagerAdapter;
	private TelvonoSystemMessageFragment mSystemMessageFragment;
	private TelvonoUserMessageFragment mUserMessageFragment;

	/** 自定义滑动条 **/
	private PagerSlidingTabStrip mPagerSlidingTabStrip;

	/** 提示图标 **/
	private ImageView mSysImageView;
	private ImageView mUserImageView;
	/**
	 * Page index saved in onPause and reapplied by init on the next onResume; it starts at 0.
	 */
	private int currentItem = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated tree is reused, so later calls only return it.
		if (rootView == null) {

			rootView = inflater.inflate(R.layout.fragment_yun_question, null);

			WWScreenUtils.initScale(rootView);
		}

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Views are looked up and the adapter recreated on each resume, not once in onCreateView.
		init();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		currentItem = mViewPager.getCurrentItem();
	}

	private void init() {
		mContext = getActivity();
		mViewPager = (ViewPager) rootView.findViewById(R.id.messageViewPager);
		mPagerSlidingTabStrip = (PagerSlidingTabStrip) rootView
				.findViewById(R.id.tabs);

		// A fresh adapter on every resume. The two child fragments are cached in fields, so
		// getItem hands back the same instances.
		mMyPagerAdapter = new MyPagerAdapter(getChildFragmentManager());
		mViewPager.setAdapter(mMyPagerAdapter);
		mViewPager.setCurrentItem(currentItem);

		mPagerSlidingTabStrip.setViewPager(mViewPager);
		mPageChangeListenerImpl = new PageChangeListenerImpl();
		mPagerSlidingTabStrip.setOnPageChangeListener(mPageChangeListenerImpl);

		mSysImageView = (ImageView) rootView
				.findViewById(R.id.sysRemindImageView);
		mUserImageView = (ImageView) rootView
				.findViewById(R.id.userRemindImageView);

		setTabsValue();
	}

	private void setTabsValue() {
		// 设置Tab是自动填充满屏幕的
		mPagerSlidingTabStrip.setShouldExpand(true);
		// 设置Tab的分割线是透明的(可选)
		mPagerSlidingTabStrip.setDividerColor(Color.TRANSPARENT);
		// 设置Tab底部线的高度
		mPagerSlidingTabStrip.setUnderlineHeight(WWScreenUtils
				.getScalePxValue(3));
		// 设置Tab Indicator的高度
		mPagerSlidingTabStrip.setIndicatorHeight(WWScreenUtils
				.getScalePxValue(10));
		// 设置字体大小
		mPagerSlidingTabStrip.setTextSize(WWScreenUtils.getScalePxValue(55));
		// 设置Tab Indicator的颜色
		mPagerSlidingTabStrip.setIndicatorColor(mContext.getResources()
				.getColor(R.color.bg_color_blue));
		// 设置选中Tab文字的颜色
		mPagerSlidingTabStrip.setSelectedTextColor(mContext.getResources()
				.getColor(R.color.bg_color_blue));
		// 取消点击Tab时的背景色
		mPagerSlidingTabStrip.setTabBackground(0);
	}

	public class PageChangeListenerImpl implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			switch (position) {
			case 1:
				// Page 1 hides the system reminder and page 0 hides the user reminder; nothing
				// here shows them again.
				mSysImageView.setVisibility(View.INVISIBLE);
				break;
			}
			if (position == 0) {
				mUserImageView.setVisibility(View.INVISIBLE);
			}
		}
	}

	public class MyPagerAdapter extends FragmentPagerAdapter {

		/**
		 * The title count sets getCount to 2: index 0 is the system page and index 1 the user
		 * page.
		 */
		private final String[] titles = { "系统通知", "我的消息" };

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public Fragment getItem(int position) {
			TelvonoFragment fragment = null;
			switch (position) {
			case 0:
				// Created on first request and reused by every later adapter.
				if (mSystemMessageFragment == null) {
					mSystemMessageFragment = new TelvonoSystemMessageFragment();
				}
				fragment = mSystemMessageFragment;
				break;
			case 1:
				if (mUserMessageFragment == null) {
					mUserMessageFragment = new TelvonoUserMessageFragment();
				}
				fragment = mUserMessageFragment;
				break;
			}
			// Only positions 0 and 1 occur, since getCount is 2; any other position would yield
			// null.
			return fragment;
		}
	}
}
