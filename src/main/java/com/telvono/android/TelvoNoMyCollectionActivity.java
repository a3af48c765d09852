/*
 * Shows the user's collections as two swipeable tabs, saved questions first and saved answers
 * second. initViews sets the title, wires the back layout to the activity as click listener,
 * creates both fragments and attaches the pager adapter. setTabsValue then binds and styles the
 * tab strip over that pager. The answer fragment field is public, so other code can reach the same
 * instance shown in the second tab.
 */
package com.telvono.android;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ww.wwutils.WWScreenUtils;
import com.telvono.fragment.TelvoNoCollectionAnswerFragment;
import com.telvono.fragment.TelvoNoCollectionQuestionFragment;
import com.telvono.fragment.TelvonoFragment;
import com.telvono.view.PagerSlidingTabStrip;

/**
 * 我的收藏：收藏的问题和收藏的答案
 * 
 * 
 */
public class TelvoNoMyCollectionActivity extends TelvonoActivity {
	
	private PagerSlidingTabStrip mPagerSlidingTabStrip;
	private ViewPager viewPager;
	private TelvoNoCollectionQuestionFragment CollectionQuestionFragment;
	public TelvoNoCollectionAnswerFragment CollectionAnswerFragment;
	
	private TextView title_text;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_collection);
		initViews();
		setTabsValue();
	}
	
	private void initViews() {
		WWScreenUtils.initScale(findViewById(R.id.root_view_layout));
		title_left_btn_layout = (RelativeLayout) findViewById(R.id.title_left_btn_layout);
		title_left_btn_layout.setOnClickListener(this);
		title_text = (TextView)findViewById(R.id.title_text);
		title_text.setText(getResources().getString(R.string.my_collection));
		
		mPagerSlidingTabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		viewPager = (ViewPager) findViewById(R.id.messageViewPager);
		// Creating both fragments before setAdapter lets getItem return these instances; its null
		// checks only cover a field that has been emptied.
		CollectionQuestionFragment = new TelvoNoCollectionQuestionFragment();
		CollectionAnswerFragment = new TelvoNoCollectionAnswerFragment();
		viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
	}
	
	private void setTabsValue() {
		// Bound after the adapter is set, with the same styling as the bonus screen except a tab
		// text size of 45 instead of 55.
		mPagerSlidingTabStrip.setViewPager(viewPager);
		mPagerSlidingTabStrip.setShouldExpand(true);
		mPagerSlidingTabStrip.setDividerColor(Color.TRANSPARENT);
		mPagerSlidingTabStrip.setUnderlineHeight(WWScreenUtils
				.getScalePxValue(3));
		mPagerSlidingTabStrip.setIndicatorHeight(WWScreenUtils
				.getScalePxValue(10));
		mPagerSlidingTabStrip
				.setTextSize(WWScreenUtils.getScalePxValue(45));
		mPagerSlidingTabStrip.setIndicatorColor(
				getResources().getColor(R.color.bg_color_blue));
		mPagerSlidingTabStrip.setSelectedTextColor(
				getResources().getColor(R.color.bg_color_blue));
		mPagerSlidingTabStrip.setTabBackground(0);
	}
	
	/**
	 * Titles and getCount fix the pager at two pages; getItem reads the activity's fragment fields
	 * and creates a fragment only when its field is null.
	 */
	public class MyPagerAdapter extends FragmentPagerAdapter {

		private final String[] titles = { "收藏的问题", "收藏的答案" };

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
			switch (position) {
			case 0:
				if (CollectionQuestionFragment == null) {
					CollectionQuestionFragment = new TelvoNoCollectionQuestionFragment();
				}
				return CollectionQuestionFragment;
			case 1:
				if (CollectionAnswerFragment == null) {
					CollectionAnswerFragment = new TelvoNoCollectionAnswerFragment();
				}
				return CollectionAnswerFragment;
			}
			// Only for positions other than 0 and 1, which a count of 2 rules out.
			return null;
		}

	}
	
}
