/*
 * Shows a rating as a fixed row of five ImageViews where each star stands for 2 points. init
 * parses the score and gives each star a full, half or empty drawable.
 */
package com.telvono.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telvono.android.R;

/**
 * 星级布局
 */
public class StarView extends LinearLayout {

	private ImageView[] ivs;
	int halfOffset = 0;

	public StarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLayout();
	}

	/**
	 * 初始化布局
	 */
	private void initLayout() {
		this.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
				40, 40);
		this.setLayoutParams(mLayoutParams);
		ivs = new ImageView[5];
		for (int i = 0; i < 5; i++) {
			ivs[i] = new ImageView(getContext());
			this.addView(ivs[i]);
		}
	}

	/**
	 * 根据分数设置星级布局，每颗星对应2分
	 * 
	 * @param score
	 *            分数，为空时按0处理
	 */
	public void init(String score) {
		double scoreValue = 0;
		if (!TextUtils.isEmpty(score)) {
			scoreValue = Double.valueOf(score);
		}
		// Reset so a previous half star does not shift the empty stars on a later call.
		halfOffset = 0;

		// For example, score "7" gives 3 full stars at indexes 0 to 2, a half star at index 3
		// since 7 % 2 is 1, then one empty star at index 4.
		for (int i = 0; i < (int) (scoreValue / 2); i++) {
			ivs[i].setImageResource(R.drawable.star_full);
			// 满心状态
		}
		if ((scoreValue % 2) >= 1) {
			// 有半心
			halfOffset = 1;
			ivs[(int) (scoreValue / 2)].setImageResource(R.drawable.star_half);
		}
		if ((5 - (int) (scoreValue / 2) - halfOffset) > 0) {
			for (int i = 0; i < (5 - (int) (scoreValue / 2) - halfOffset); i++) {
				ivs[(int) (scoreValue / 2) + halfOffset + i]
						.setImageResource(R.drawable.star_empty);
				// 空心状态
			}
		}
	}

}
