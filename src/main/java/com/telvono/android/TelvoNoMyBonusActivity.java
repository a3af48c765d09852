/*
 * Shows the user's bonus total, passed in the intent as total_gold, above two swipeable tabs of
 * record fragments. initViews splits the total into an amount and a unit through WWUitls and draws
 * the amount in a font loaded from assets. It then gives the ViewPager an adapter over the two
 * fragments, and setTabsValue binds and styles the tab strip over that pager. The back layout, a
 * field of the base activity, gets the activity as its click listener.
 */
package com.telvono.android;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ww.wwutils.WWScreenUtils;
import com.ww.wwutils.WWUitls;
import com.telvono.fragment.TelvoNoAwardRecordFragment;
import com.telvono.fragment.TelvoNoPresentRecordFragment;
import com.telvono.fragment.TelvonoFragment;
import com.telvono.view.PagerSlidingTabStrip;

/**
 * 我的奖金
 * 
 */
public class TelvoNoMyBonusActivity extends TelvonoActivity {
	
	private PagerSlidingTabStrip mPagerSlidingTabStrip;
	private ViewPager viewPager;
	private TelvoNoAwardRecordFragment awardRecordFragment;
	private TelvoNoPresentRecordFragment presentRecordFragment;
	
	private TextView title_text;
	private TextView money;
	private TextView danwei;
	/**
	 * Loaded once from the assets folder in initViews; createFromAsset throws if the font file
	 * cannot be found.
	 */
	private Typeface mTypeface;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_bonus);
		initViews();
		setTabsValue();
		setOnClickListener();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private void initViews() {
		WWScreenUtils.initScale(findViewById(R.id.root_view_layout));
		mTypeface = Typeface.createFromAsset(getAssets(), "fonts/Futura Condensed Medium.ttf");
		title_left_btn_layout = (RelativeLayout) findViewById(R.id.title_left_btn_layout);
		
		title_text = (TextView)findViewById(R.id.title_text);
		title_text.setText("我的奖金");
		
		money = (TextView) findViewById(R.id.money);
		danwei = (TextView) findViewById(R.id.danwei);
		money.setTypeface(mTypeface);
		// The one-argument setTextSize takes sp units, so this 55 is not scaled through
		// WWScreenUtils like the tab sizes below.
		money.setTextSize(55);
		String total_gold = getIntent().getStringExtra("total_gold");
		// With a missing or empty total_gold, the amount and unit views keep whatever text the
		// layout gives them.
		if(!TextUtils.isEmpty(total_gold)){
			money.setText(WWUitls.getHowMany(total_gold));
			danwei.setText(WWUitls.getDanWei(total_gold));
		}
		
		mPagerSlidingTabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		viewPager = (ViewPager) findViewById(R.id.messageViewPager);
		// Built before the adapter so getItem normally returns these instances; its null checks
		// only rebuild a fragment whose field is empty.
		awardRecordFragment = new TelvoNoAwardRecordFragment();
		presentRecordFragment = new TelvoNoPresentRecordFragment();
		viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
	}
	
	private void setTabsValue() {
		// Runs after initViews, so the pager already has its adapter when the strip is bound to
		// it.
		mPagerSlidingTabStrip.setViewPager(viewPager);
		mPagerSlidingTabStrip.setShouldExpand(true);
		// A transparent divider color draws no dividers between tabs.
		mPagerSlidingTabStrip.setDividerColor(Color.TRANSPARENT);
		// Heights and text size go through getScalePxValue instead of being used as raw pixels.
		mPagerSlidingTabStrip.setUnderlineHeight(WWScreenUtils
				.getScalePxValue(3));
		mPagerSlidingTabStrip.setIndicatorHeight(WWScreenUtils
				.getScalePxValue(10));
		mPagerSlidingTabStrip
				.setTextSize(WWScreenUtils.getScalePxValue(55));
		mPagerSlidingTabStrip.setIndicatorColor(
				getResources().getColor(R.color.bg_color_blue));
		mPagerSlidingTabStrip.setSelectedTextColor(
				getResources().getColor(R.color.bg_color_blue));
		mPagerSlidingTabStrip.setTabBackground(0);
	}
	
	private void setOnClickListener() {
		title_left_btn_layout.setOnClickListener(this);
	}
	
	/**
	 * Inner class so getItem can read and fill the activity's fragment fields; titles and getCount
	 * fix the pager at two pages, award records first and present records second.
	 */
	public class MyPagerAdapter extends FragmentPagerAdapter {

		private final String[] titles = { "奖励记录", "提现记录" };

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
				if (awardRecordFragment == null) {
					awardRecordFragment = new TelvoNoAwardRecordFragment();
				}
				return awardRecordFragment;
			case 1:
				if (presentRecordFragment == null) {
					presentRecordFragment = new TelvoNoPresentRecordFragment();
				}
				return presentRecordFragment;
			}
			// Reached only for positions other than 0 and 1, which a count of 2 keeps the pager
			// from requesting.
			return null;
		}

	}
	
}
