/*
 * Shows the bank list already held on TelvoNoApp in a list with pull-to-refresh disabled. When the
 * adapter calls SelectBank, the chosen bank's id and name go back to the caller as extras
 * "bank_id" and "bank_name" with result code 10007, and the screen closes.
 */
package com.telvono.android;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ww.entity.BanksItems;
import com.ww.wwutils.WWScreenUtils;
import com.telvono.adapter.BankListAdapter;

public class TelvoNoBankListActivity extends TelvonoActivity{
	private TextView title_text;
	private PullToRefreshListView pulltorefresh;
	private BankListAdapter adapter;
	private TelvoNoApp app;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bank_list);
		initViews();
		setOnClickListener();
		initData();
	}
	
	private void initViews() {
		WWScreenUtils.initScale(findViewById(R.id.root_view_layout));
		app = (TelvoNoApp) getApplication();
		title_left_btn_layout = (RelativeLayout) findViewById(R.id.title_left_btn_layout);
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText("选择银行");
		adapter = new BankListAdapter(this);
		pulltorefresh = (PullToRefreshListView) findViewById(R.id.pulltorefresh);
		pulltorefresh.setAdapter(adapter);
		// Pull gestures are turned off, so the list is only scrolled and never refreshed.
		pulltorefresh.setMode(PullToRefreshBase.Mode.DISABLED);
	}
	
	/**
	 * Returns the chosen bank to the caller and closes; callers must match result code 10007, not
	 * RESULT_OK.
	 */
	public void SelectBank(BanksItems item) {
		Intent data =  new Intent();
		data.putExtra("bank_id", item.getId());
		data.putExtra("bank_name", item.getName());
		setResult(10007,data);
		finish();
	}

	private void setOnClickListener() {
		title_left_btn_layout.setOnClickListener(this);
	}
	
	private void initData() {
		// The bank list is not fetched here. It reuses the items already held on TelvoNoApp.
		adapter.setBankItems(app.bankItems);
	}
	
}
