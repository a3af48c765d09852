/*
 * Base activity: applies screen scaling on create and reports page and session start and end to
 * the Umeng analytics agent. When the stored start status is "1", onPause saves a timestamp and
 * onResume compares against it. After ten or more minutes away, onResume opens the start screen
 * with action_type 2, then stores the resume time.
 */
package com.telvono.android;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.ww.wwutils.PreferencesUtil;
import com.ww.wwutils.WWScreenUtils;

public class TelvonoActivity extends FragmentActivity implements
		View.OnClickListener {
	/**
	 * Subclasses assign this in their own setup and attach their own listeners.
	 */
	RelativeLayout title_left_btn_layout;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WWScreenUtils.setScale(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The page name is the class's toString, e.g. "class
		// com.telvono.android.TelvoNoTaskPhotoActivity".
		MobclickAgent.onPageEnd(String.valueOf(getClass()));
		MobclickAgent.onPause(this);

		if(PreferencesUtil.getStartStatu(this).equals("1")) {
			long pauseTime = System.currentTimeMillis();
			PreferencesUtil.savePauseTime(this,pauseTime);
		}



	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(String.valueOf(getClass()));
		MobclickAgent.onResume(this);

		if(PreferencesUtil.getStartStatu(this).equals("1")) {
			long resumeTime = System.currentTimeMillis();
			long pauseTime = PreferencesUtil.getPauseTime(this);
			// A non-positive stored time skips the check, as does a clock that reads earlier than
			// the pause.
			if(pauseTime>0)
			{
				if(resumeTime>pauseTime){
					long time = resumeTime-pauseTime;
					// Integer division truncates, so 599,000 ms counts as 9 minutes and starts
					// nothing, while 600,000 ms counts as 10 minutes and does.
					int min = (int) (time / 1000 / 60);
					if(min>=10)
					{
						Intent intent = new Intent(this,TelvoNoStartActivity.class);
						intent.putExtra("action_type",2);
						startActivity(intent);
					}
				}
			}
			PreferencesUtil.savePauseTime(this, resumeTime);
		}
	}

	/**
	 * The subclasses shown put their own listener on the back button, so this runs only where a
	 * view is given the activity itself.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_left_btn_layout:
				finish();
				break;
		}
	}
}
