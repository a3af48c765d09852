/*
 * Hosts two swipeable pages, a quick-message fragment and a financial-focus fragment, with two
 * text tabs above them kept in step with the pager. A tab click and a page swipe both end in
 * choose, which keeps the current index in chosed and flips the tabs' selected state; only the
 * click path also moves the pager. The nested adapter creates each page when first asked and keeps
 * it in the outer fields.
 */
package com.telvono.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ww.wwutils.WWScreenUtils;
import com.telvono.android.R;

/**云界Q&A**/

public class TelvonoQAFragment extends TelvonoFragment {
	
	private TextView information;				//资讯速递
	private TextView focus;						//金融聚焦
	private ViewPager pager;					//滑动界面
	private int chosed = 0;
	
	private TelvonoJQuickMessageFragment quickMessageFragment;				//金融快讯
	private TelvonoFinancialFocusFragment financialFocusFragment;			//金融聚焦
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept in rootView and reused, so views, listeners and the adapter
		// are set up only on the first call for this instance.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_yun_qa1, null);
			
			WWScreenUtils.initScale(rootView);
			//初始化界面
			initViews();
			//设置数据问题
			setTabsValue();
		}
		
		return rootView;
	}
	
	/***
	 * 初始化界面
	 */
	private void initViews(){
		
		quickMessageFragment = new TelvonoJQuickMessageFragment();
		
		information = (TextView) rootView.findViewById(R.id.information);
		focus = (TextView) rootView.findViewById(R.id.focus);
		
		information.setOnClickListener(this);
		focus.setOnClickListener(this);
		
		// Matches chosed's starting value of 0, so the first tab shows as selected before any
		// click or swipe.
		information.setSelected(true);
		
		pager = (ViewPager) rootView.findViewById(R.id.messageViewPager);
		pager.setAdapter(new MyPagerAdapter(this.getChildFragmentManager()));
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Passes false because the pager is already on this page; only the tab highlight
				// has to follow.
				choose(position, false);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
	}
	
	/***
	 * 选择资讯速递或金融聚焦标签
	 */
	private void choose(int i,boolean clicked){
		// Example: clicking the second tab runs choose(1,true), which sets chosed to 1 and then
		// calls setCurrentItem(1); the resulting onPageSelected runs choose(1,false), finds chosed
		// already 1 and changes nothing.
		if( chosed != i ){
			if( i == 0 ){
				information.setSelected(true);
				focus.setSelected(false);
			}else{
				information.setSelected(false);
				focus.setSelected(true);
			}
			chosed = i;
		}
		if( clicked ){
			pager.setCurrentItem(i);
		}
	}

	@Override
	public void onClick(View v) {
		switch( v.getId() ){
		case R.id.information:
			choose(0,true);
			break;
		case R.id.focus:
			choose(1,true);
			break;
		}
	}
	
	private void setTabsValue(){
		
		
	}
	
	/**
	 * 声明适配器
	 *
	 */
	public class MyPagerAdapter extends FragmentPagerAdapter {

		//表头内容
		private final String[] titles = {"资讯速递", "金融聚焦"};

		//构造函数
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		//获得索引的头信息
		@Override
		public CharSequence getPageTitle(int position){
			return titles[position];
		}

		//获取标题数量
		@Override
		public int getCount() {
			// The page count comes from titles, so a new title also needs a matching case in
			// getItem.
			return titles.length;
		}

		//设置要显示的表头内容  设置相应的页面
		@Override
		public Fragment getItem(int position) {

			TelvonoFragment f = null;

			// getCount limits positions to 0 and 1; any other value falls through and returns
			// null.
			switch (position) {
			case 0:
				if( quickMessageFragment == null ) {quickMessageFragment = new TelvonoJQuickMessageFragment();}
				f = quickMessageFragment;
				break;
			case 1:
				if( financialFocusFragment == null ){ financialFocusFragment = new TelvonoFinancialFocusFragment();}
				f = financialFocusFragment;
				break;
			}
			return f;
		}
	}
}
