/*
 * Shows a full-screen popup with four release choices and a close button, and turns a tap on one
 * of them into an activity launch. The constructor reads the screen size. ReleaseTask inflates the
 * layout, sizes the popup's background to that screen, shows the popup and then wires every button
 * to this object's onClick. onClick gates the first three choices on two stored preference flags.
 * It opens the question screen for the fourth choice with no check, and it dismisses the popup on
 * every tap.
 */
package com.telvono.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.ww.wwutils.PreferencesUtil;
import com.ww.wwutils.WWScreenUtils;
import com.ww.wwutils.WWUitls;
import com.telvono.android.R;
import com.telvono.android.TelvoNoReleaseQuestionActivity;
import com.telvono.android.TelvoNoReleaseStep1;

public class ReleaseTaskPopupWindow implements View.OnClickListener {
	private Context context;
	private View releaseTaskView;
	private PopupWindow popupWindow;
	private ImageView type_fi;
	private ImageView type_ri;
	private ImageView type_ore;
	private ImageView type_issue;
	private ImageView btn_close;
	private DisplayMetrics dm;

	/**
	 * The context must be an Activity, because it is cast to reach the window manager. The metrics
	 * read here set the size of the background bitmap built later.
	 */
	public ReleaseTaskPopupWindow(Context context) {
		this.context = context;
		dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
	}

	/**
	 * Each call inflates a fresh layout and replaces the popup and button fields, so onClick
	 * afterwards acts on the most recent popup.
	 */
	public void ReleaseTask() {
		// 获取LayoutInflater实例
		releaseTaskView = LayoutInflater.from(context).inflate(
				R.layout.activity_release_task, null);
		// 创建PopupWindow实例,LayoutParams.MATCH_PARENT分别是宽度和高度
		popupWindow = new PopupWindow(releaseTaskView,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.setBackgroundDrawable(new BitmapDrawable(context
				.getResources(), Bitmap.createBitmap(dm.widthPixels,
				dm.heightPixels, Config.ALPHA_8)));
		// 设置窗体显示动画效果
		popupWindow.setAnimationStyle(R.style.popupAnimation);

		// 设置自适应
		WWScreenUtils.initScale(releaseTaskView);

		type_fi = (ImageView) releaseTaskView
				.findViewById(R.id.type_fi);
		type_ri = (ImageView) releaseTaskView
				.findViewById(R.id.type_ri);
		type_ore = (ImageView) releaseTaskView
				.findViewById(R.id.type_ore);
		type_issue= (ImageView) releaseTaskView
				.findViewById(R.id.type_issue);
		btn_close = (ImageView) releaseTaskView
				.findViewById(R.id.btn_close);
		popupWindow.showAtLocation(btn_close, Gravity.CENTER, 0, 0);

		// Every button routes to the same onClick, which tells them apart by view id.
		setOnClickListener();
	}

	private void setOnClickListener() {
		type_fi.setOnClickListener(this);
		type_ri.setOnClickListener(this);
		type_ore.setOnClickListener(this);
		type_issue.setOnClickListener(this);
		btn_close.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Stays null for the close button and for a failed check, so in those cases only the
		// dismissal below runs. For example, tapping type_ore with verify info "2" and email flag
		// "1" launches the first release step with chose_type "3".
		Intent intent = null;
		switch (v.getId()) {
		// The first three types open TelvoNoReleaseStep1 with chose_type "1", "2" or "3". They
		// require the stored verify info to be "2" and the email flag to be "1"; otherwise a
		// prompt dialog is shown instead.
		case R.id.type_fi:
			if("2".equals(PreferencesUtil.getVerifyInfo(context))&&"1".equals(PreferencesUtil.getIsEmailConfimed(context))){
				intent = new Intent(context, TelvoNoReleaseStep1.class);
				intent.putExtra("chose_type", "1");
			}else{
				WWUitls.verifyAndEmailDialog(context,context.getResources().getString(R.string.shiming_tishi3));
			}
			break;
		case R.id.type_ri:
			if("2".equals(PreferencesUtil.getVerifyInfo(context))&&"1".equals(PreferencesUtil.getIsEmailConfimed(context))){
				intent = new Intent(context, TelvoNoReleaseStep1.class);
				intent.putExtra("chose_type", "2");
			}else{
				WWUitls.verifyAndEmailDialog(context,context.getResources().getString(R.string.shiming_tishi3));
			}
			break;
		case R.id.type_ore:
			if("2".equals(PreferencesUtil.getVerifyInfo(context))&&"1".equals(PreferencesUtil.getIsEmailConfimed(context))){
				intent = new Intent(context, TelvoNoReleaseStep1.class);
				intent.putExtra("chose_type", "3");
			}else{
				WWUitls.verifyAndEmailDialog(context,context.getResources().getString(R.string.shiming_tishi3));
			}
			break;
		case R.id.type_issue:
			intent = new Intent(context, TelvoNoReleaseQuestionActivity.class);
			break;
		case R.id.btn_close:
			break;
		}
		if(intent != null){
			context.startActivity(intent);
		}
		// Runs for every tap, so the popup also closes when the prompt dialog is shown instead of
		// a screen.
		popupWindow.dismiss();
	}
}
