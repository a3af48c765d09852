/*
 * A single-line TextView whose marquee repeats without limit. Scrolling only begins once
 * startScroll marks the view selected.
 */
package com.telvono.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 单行滚动的消息文字，startScroll后文字超出宽度时循环横向滚动
 */
public class MarqueeText extends TextView {

	public MarqueeText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// A repeat limit of -1 means the marquee loops indefinitely instead of stopping after a
		// fixed count.
		setMarqueeRepeatLimit(-1);
	}

	/**
	 * 选中状态下TextView不需要焦点也会跑马灯滚动
	 */
	public void startScroll() {
		setSelected(true);
	}
}
