/*
 * Shows a slide-in filter and sort panel, preselects its options from the "type", "tag" and "sort"
 * comma lists in the launching intent, and returns the user's choice to the caller. Each option
 * view keeps its chosen state in an Integer view tag (1 chosen, 0 not), with setSelected mirroring
 * it for drawing; onCreate must run initViews before initDefaultCheck and setOnClickListener,
 * since both use the views it looks up. Option taps only flip these tags. Confirming reads them
 * back into comma lists and sets result code 1000; backdrop or left-button taps set 1001 with no
 * data. Every exit runs closeSwithView, which finishes the activity once the slide-out ends.
 */
package com.telvono.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.ww.wwutils.WWScreenUtils;

public class TelvoNoChoseActivity extends TelvonoActivity {

	/**
	 * Full-screen backdrop behind the panel; tapping it cancels.
	 */
	private ImageView mBackGroundImageView;

	private RelativeLayout title_left_btn_layout, title_right_btn;

	/**
	 * type_*, tag_* and sort_* are the option views; clean_btn clears them all. Each must hold an
	 * Integer tag before a click or confirm, because those paths unbox getTag() directly.
	 */
	private TextView title_text, type_1, type_2, type_3, tag_1, tag_2, tag_3, sort_1, sort_2, clean_btn;

	private Context mContext;

	/**
	 * Raw comma lists from the intent, read only to preselect options.
	 */
	private String type, tag, sort;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_chose);
		initViews();
		initDefaultCheck();
		openSwithView();
		setOnClickListener();
	}

	private void initDefaultCheck() {

		type = getIntent().getStringExtra("type");
		tag = getIntent().getStringExtra("tag");
		sort = getIntent().getStringExtra("sort");

		// Reset every option in the group first, so only values named in the extra end up chosen.
		type_1.setSelected(false);
		type_1.setTag(0);
		type_2.setSelected(false);
		type_2.setTag(0);
		type_3.setSelected(false);
		type_3.setTag(0);
		if (!TextUtils.isEmpty(type)) {
			// For example "1,3" chooses type_1 and type_3. Tokens other than "1", "2" and "3" are
			// ignored, and repeated tokens do no harm.
			String[] s = type.split(",");
			for (int i = 0; i < s.length; i++) {

				if (s[i].equals("1")) {
					type_1.setSelected(true);
					type_1.setTag(1);
				}

				if (s[i].equals("2")) {
					type_2.setTag(1);
					type_2.setSelected(true);

				}

				if (s[i].equals("3")) {
					type_3.setTag(1);
					type_3.setSelected(true);
				}

			}

		}

		tag_1.setSelected(false);
		tag_1.setTag(0);
		tag_2.setSelected(false);
		tag_2.setTag(0);
		tag_3.setSelected(false);
		tag_3.setTag(0);
		if (!TextUtils.isEmpty(tag)) {

			String[] s = tag.split(",");

			for (int i = 0; i < s.length; i++) {

				if (s[i].equals("1")) {
					tag_1.setTag(1);
					tag_1.setSelected(true);
				}

				if (s[i].equals("2")) {
					tag_2.setTag(1);
					tag_2.setSelected(true);

				}

				if (s[i].equals("3")) {
					tag_3.setTag(1);
					tag_3.setSelected(true);
				}

			}

		}

		sort_1.setSelected(false);
		sort_1.setTag(0);
		sort_2.setSelected(false);
		sort_2.setTag(0);
		if (!TextUtils.isEmpty(sort)) {

			// Only one sort is preselected. "1,2" maps to sort_1 because that is the list
			// confirming with sort_1 produces. Any other value leaves both sorts off.
			if (sort.equals("1")) {
				sort_1.setTag(1);
				sort_1.setSelected(true);
			} else if (sort.equals("2")) {
				sort_2.setTag(1);
				sort_2.setSelected(true);
			} else if (sort.equals("1,2")) {
				sort_1.setTag(1);
				sort_1.setSelected(true);
			}

		}

		// The clear button starts off, so confirming without touching it sends the preselected
		// lists.
		clean_btn.setTag(0);

	}

	private void initViews() {
		mContext = this;

		WWScreenUtils.initScale(findViewById(R.id.root_view_layout));

		mBackGroundImageView = (ImageView) findViewById(R.id.view_bg);

		title_left_btn_layout = (RelativeLayout) findViewById(R.id.title_left_btn_layout);

		title_right_btn = (RelativeLayout) findViewById(R.id.title_right_btn);

		title_text = (TextView) findViewById(R.id.title_text);

		title_text.setText("筛选&排序");
		title_text.setTextColor(mContext.getResources().getColor(R.color.chose_sort));

		type_1 = (TextView) findViewById(R.id.gd_type);

		type_2 = (TextView) findViewById(R.id.qy_type);

		type_3 = (TextView) findViewById(R.id.hw_type);

		tag_1 = (TextView) findViewById(R.id.hot_type);

		tag_2 = (TextView) findViewById(R.id.bt_type);

		tag_3 = (TextView) findViewById(R.id.db_type);

		sort_1 = (TextView) findViewById(R.id.sort_yj);

		sort_2 = (TextView) findViewById(R.id.sort_bt);

		clean_btn = (TextView) findViewById(R.id.clean_chose);

	}

	private void openSwithView() {

		final View bg = findViewById(R.id.view_bg);
		View layout = findViewById(R.id.view_layout);

		// The panel starts invisible: the backdrop is transparent and the layout is shifted right
		// by a scaled 922. Both then animate to their resting state together over 300 ms.
		ViewHelper.setAlpha(bg, 0.0f);
		ViewHelper.setTranslationX(layout, WWScreenUtils.getScalePxValue(922));
		ObjectAnimator alpha = ObjectAnimator.ofFloat(bg, "alpha", 1.0f);
		alpha.setDuration(300);
		alpha.start();

		ObjectAnimator translation = ObjectAnimator.ofFloat(layout, "translationX", 0.0f);
		translation.setDuration(300);
		translation.start();
		translation.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});

	}

	private void closeSwithView() {

		final View bg = findViewById(R.id.view_bg);
		View layout = findViewById(R.id.view_layout);
		// Reverses the opening animation. The activity stays alive until the slide-out ends.
		ObjectAnimator alpha = ObjectAnimator.ofFloat(bg, "alpha",0.0f);
		alpha.setDuration(300);
		alpha.start();

		ObjectAnimator translation = ObjectAnimator.ofFloat(layout, "translationX", WWScreenUtils.getScalePxValue(922));
		translation.setDuration(300);
		translation.start();
		translation.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// The slide already played, so no window transition is added. Any result set
				// before this call is the one delivered.
				TelvoNoChoseActivity.this.finish();
				TelvoNoChoseActivity.this.overridePendingTransition(0, 0);
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});

	}

	private void setOnClickListener() {
		mBackGroundImageView.setOnClickListener(this);
		title_left_btn_layout.setOnClickListener(this);
		type_1.setOnClickListener(this);
		type_2.setOnClickListener(this);
		type_3.setOnClickListener(this);
		tag_1.setOnClickListener(this);
		tag_2.setOnClickListener(this);
		tag_3.setOnClickListener(this);
		sort_1.setOnClickListener(this);
		sort_2.setOnClickListener(this);
		clean_btn.setOnClickListener(this);

		title_right_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent data = new Intent();
				StringBuffer type = new StringBuffer(); // 工地 1 企业2 海外3
				StringBuffer tag = new StringBuffer();
				StringBuffer sort = new StringBuffer();
				// An active clear overrides every option: each key is sent as "0".
				if ((Integer) clean_btn.getTag() == 1) {

					data.putExtra("type", "0");
					data.putExtra("tag", "0");
					data.putExtra("sort", "0");
				} else {

					// Groups are built in a fixed order with a trailing comma after each value.
					if ((Integer) type_1.getTag() == 1) {

						type.append("1,");
					}

					if ((Integer) type_2.getTag() == 1) {
						type.append("2,");
					}

					if ((Integer) type_3.getTag() == 1) {
						type.append("3,");
					}

					if ((Integer) tag_1.getTag() == 1) {
						tag.append("1,");
					}

					if ((Integer) tag_2.getTag() == 1) {
						tag.append("2,");
					}

					if ((Integer) tag_3.getTag() == 1) {
						tag.append("3,");
					}

					if ((Integer) sort_1.getTag() == 1) {
						// sort_1 contributes "1,2" rather than "1". Because the two sorts exclude
						// each other in onClick, the sort list ends up "1,2", "2" or empty.
						sort.append("1,2,");
					}

					if ((Integer) sort_2.getTag() == 1) {
						sort.append("2,");
					}

					// The trailing comma is dropped. For example, type_1 and type_3 give "1,3,"
					// and then "1,3". An empty group is sent as "0".
					if (type.length() > 0) {
						data.putExtra("type",
								type.substring(0, type.length() - 1));
					} else {
						data.putExtra("type", "0");
					}

					if (tag.length() > 0) {
						data.putExtra("tag", tag.substring(0, tag.length() - 1));
					} else {
						data.putExtra("tag", "0");
					}

					if (sort.length() > 0) {
						data.putExtra("sort",
								sort.substring(0, sort.length() - 1));
					} else {
						data.putExtra("sort", "0");
					}

				}

				// Code 1000 carries the choice, while the cancel paths use 1001 with null data.
				setResult(1000, data);

				closeSwithView();

			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back plays the closing animation and consumes the key. No result is set here, so the
		// caller gets whatever was set before, or the platform's default cancel.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeSwithView();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_bg: {
			setResult(1001, null);
			closeSwithView();
			break;

		}

		case R.id.title_left_btn_layout: {
			setResult(1001, null);
			closeSwithView();
			break;
		}

		// The six filter options toggle independently. Touching any of them turns the clear button
		// off, so the selection counts again.
		case R.id.qy_type: {

			clean_btn.setTag(0);
			clean_btn.setSelected(false);

			if ((Integer) v.getTag() == 1) {
				v.setTag(0);
				v.setSelected(false);
			} else {
				v.setTag(1);
				v.setSelected(true);
			}

			break;
		}
		case R.id.hw_type: {

			clean_btn.setTag(0);
			clean_btn.setSelected(false);
			if ((Integer) v.getTag() == 1) {
				v.setTag(0);
				v.setSelected(false);
			} else {
				v.setTag(1);
				v.setSelected(true);
			}

			break;
		}
		case R.id.gd_type: {

			clean_btn.setTag(0);
			clean_btn.setSelected(false);
			if ((Integer) v.getTag() == 1) {
				v.setTag(0);
				v.setSelected(false);
			} else {
				v.setTag(1);
				v.setSelected(true);
			}

			break;
		}

		case R.id.hot_type: {

			clean_btn.setTag(0);
			clean_btn.setSelected(false);

			if ((Integer) v.getTag() == 1) {
				v.setTag(0);
				v.setSelected(false);
			} else {
				v.setTag(1);
				v.setSelected(true);
			}

			break;
		}

		case R.id.bt_type: {

			clean_btn.setTag(0);
			clean_btn.setSelected(false);

			if ((Integer) v.getTag() == 1) {
				v.setTag(0);
				v.setSelected(false);
			} else {
				v.setTag(1);
				v.setSelected(true);
			}
			break;
		}

		case R.id.db_type: {

			clean_btn.setTag(0);
			clean_btn.setSelected(false);

			if ((Integer) v.getTag() == 1) {
				v.setTag(0);
				v.setSelected(false);
			} else {
				v.setTag(1);
				v.setSelected(true);
			}

			break;
		}
		// The two sorts exclude each other: choosing one clears the other. Tapping the chosen one
		// leaves neither chosen.
		case R.id.sort_yj: {

			clean_btn.setTag(0);
			clean_btn.setSelected(false);

			if ((Integer) v.getTag() == 1) {
				v.setTag(0);
				v.setSelected(false);
			} else {

				sort_2.setTag(0);
				sort_2.setSelected(false);

				v.setTag(1);
				v.setSelected(true);
			}

			break;
		}
		case R.id.sort_bt: {

			clean_btn.setTag(0);
			clean_btn.setSelected(false);

			if ((Integer) v.getTag() == 1) {
				v.setTag(0);
				v.setSelected(false);
			} else {

				sort_1.setTag(0);
				sort_1.setSelected(false);

				v.setTag(1);
				v.setSelected(true);
			}

			break;
		}

		case R.id.clean_chose: {

			// The clear button toggles itself, but all options are cleared either way. If clear is
			// turned off this way, confirming still sends "0" for every group, because each list
			// is empty.
			if ((Integer) v.getTag() == 1) {
				v.setTag(0);
				v.setSelected(false);
			} else {
				v.setTag(1);
				v.setSelected(true);
			}

			type_1.setTag(0);
			type_1.setSelected(false);

			type_2.setTag(0);
			type_2.setSelected(false);

			type_3.setTag(0);
			type_3.setSelected(false);

			tag_1.setTag(0);
			tag_1.setSelected(false);

			tag_2.setTag(0);
			tag_2.setSelected(false);

			tag_3.setTag(0);
			tag_3.setSelected(false);

			sort_1.setTag(0);
			sort_1.setSelected(false);

			sort_2.setTag(0);
			sort_2.setSelected(false);

			break;
		}

		}
	}

}
