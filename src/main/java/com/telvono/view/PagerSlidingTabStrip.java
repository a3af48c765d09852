/*
 * Builds one TextView tab per page of a ViewPager's adapter and draws an underline, a sliding
 * indicator and dividers beneath the tabs. setViewPager must be called after the pager has its
 * adapter. It installs an internal listener that records scroll position and offset, redraws, and
 * forwards each event to the listener given through setOnPageChangeListener. Style setters either
 * just redraw, for values onDraw reads, or restyle existing tabs through updateTabStyles. All
 * sizes and paddings are raw pixels.
 */
package com.telvono.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager上方的标签条：标签文字取自适配器的getPageTitle，点击标签切换页面，底部指示条随滑动移动
 */
public class PagerSlidingTabStrip extends LinearLayout {

	private ViewPager pager;
	/**
	 * Receives every page event after the strip has handled it. setViewPager takes over the
	 * pager's own listener slot, so outside code must register here instead of on the pager.
	 */
	private ViewPager.OnPageChangeListener delegatePageListener;
	/**
	 * Page index and fraction from 0 up to 1 toward the next page, taken from the latest
	 * onPageScrolled; onDraw interpolates the indicator from them.
	 */
	private int currentPosition = 0;
	private float currentPositionOffset = 0f;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * Colors are ARGB ints passed straight to Paint.setColor and TextView.setTextColor.
	 */
	private int indicatorColor = 0xFF666666;
	private int underlineColor = 0x1A000000;
	private int dividerColor = 0x1A000000;
	/**
	 * Heights and text size are in pixels, not dp, so they do not adapt to screen density.
	 */
	private int indicatorHeight = 8;
	private int underlineHeight = 2;
	private int textSize = 36;
	private int textColor = 0xFF666666;
	private int selectedTextColor = 0xFF666666;
	/**
	 * Passing 0 to setBackgroundResource removes any tab background.
	 */
	private int tabBackgroundResId = 0;
	/**
	 * When true, each tab gets zero width and weight 1 so tabs share the strip equally; otherwise
	 * each tab wraps its text.
	 */
	private boolean shouldExpand = false;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		// LinearLayout skips onDraw by default; clearing this flag lets the underline, indicator
		// and dividers be painted.
		setWillNotDraw(false);
	}

	/**
	 * Rebuilds all tabs from scratch, so call it again when the adapter's page count or titles
	 * change. The pager must already have a non-null adapter, and any listener previously set on
	 * the pager is replaced.
	 */
	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		pager.setOnPageChangeListener(new PageListener());
		removeAllViews();
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			// Final copy of the loop index so each click handler switches to its own page.
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(pager.getAdapter().getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setPadding(24, 0, 24, 0);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PagerSlidingTabStrip.this.pager.setCurrentItem(position);
				}
			});
			addView(tab);
		}
		// Start the indicator fully under the pager's current tab with no offset until the first
		// scroll event arrives.
		currentPosition = pager.getCurrentItem();
		currentPositionOffset = 0f;
		updateTabStyles();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		delegatePageListener = listener;
	}

	/**
	 * Reapplies layout params, background, text size and text color to every child. The child at
	 * the pager's current item gets selectedTextColor. Every child must be a TextView, as
	 * setViewPager adds.
	 */
	private void updateTabStyles() {
		for (int i = 0; i < getChildCount(); i++) {
			TextView tab = (TextView) getChildAt(i);
			tab.setLayoutParams(shouldExpand ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
					: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
			tab.setBackgroundResource(tabBackgroundResId);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			tab.setTextColor(pager != null && i == pager.getCurrentItem() ? selectedTextColor : textColor);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Without tabs there is nothing to anchor the indicator to, so nothing is drawn before
		// setViewPager.
		if (getChildCount() == 0) {
			return;
		}
		int height = getHeight();
		paint.setColor(underlineColor);
		// Full-width underline covering the bottom underlineHeight pixels.
		canvas.drawRect(0, height - underlineHeight, getWidth(), height, paint);

		// 指示条在当前标签与下一标签之间按滑动比例插值
		View currentTab = getChildAt(currentPosition);
		float left = currentTab.getLeft();
		float right = currentTab.getRight();
		// Example: at page 1 with offset 0.25, tab 1 spanning 0 to 200 and tab 2 spanning 200 to
		// 350 give left 50 and right 237.5. The last tab has no successor, so its offset is
		// ignored.
		if (currentPositionOffset > 0f && currentPosition < getChildCount() - 1) {
			View nextTab = getChildAt(currentPosition + 1);
			left += (nextTab.getLeft() - left) * currentPositionOffset;
			right += (nextTab.getRight() - right) * currentPositionOffset;
		}
		paint.setColor(indicatorColor);
		// Drawn after the underline so the taller indicator covers it where they overlap.
		canvas.drawRect(left, height - indicatorHeight, right, height, paint);

		paint.setColor(dividerColor);
		// One vertical divider at the right edge of each tab except the last, spanning the middle
		// half of the strip height.
		for (int i = 0; i < getChildCount() - 1; i++) {
			View tab = getChildAt(i);
			canvas.drawLine(tab.getRight(), height / 4f, tab.getRight(), height * 3 / 4f, paint);
		}
	}

	/**
	 * Updates strip state first, then forwards each callback to delegatePageListener when one is
	 * set.
	 */
	private class PageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// Only the indicator moves during a scroll, so a redraw is enough; tab text colors
			// wait for onPageSelected.
			currentPosition = position;
			currentPositionOffset = positionOffset;
			invalidate();
			if (delegatePageListener != null) {
				delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageSelected(int position) {
			// Recolors the tabs from pager.getCurrentItem rather than from position, so the newly
			// selected tab takes selectedTextColor.
			updateTabStyles();
			if (delegatePageListener != null) {
				delegatePageListener.onPageSelected(position);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (delegatePageListener != null) {
				delegatePageListener.onPageScrollStateChanged(state);
			}
		}
	}

	/**
	 * Color and height setters only invalidate, because onDraw reads these fields directly on each
	 * draw.
	 */
	public void setIndicatorColor(int indicatorColor) {
		this.indicatorColor = indicatorColor;
		invalidate();
	}

	public void setIndicatorHeight(int indicatorHeight) {
		this.indicatorHeight = indicatorHeight;
		invalidate();
	}

	public void setUnderlineHeight(int underlineHeight) {
		this.underlineHeight = underlineHeight;
		invalidate();
	}

	public void setDividerColor(int dividerColor) {
		this.dividerColor = dividerColor;
		invalidate();
	}

	/**
	 * Layout and text setters go through updateTabStyles so existing tabs are restyled; tabs built
	 * later pick up the values when setViewPager calls it.
	 */
	public void setShouldExpand(boolean shouldExpand) {
		this.shouldExpand = shouldExpand;
		updateTabStyles();
	}

	public void setTextSize(int textSizePx) {
		this.textSize = textSizePx;
		updateTabStyles();
	}

	public void setSelectedTextColor(int selectedTextColor) {
		this.selectedTextColor = selectedTextColor;
		updateTabStyles();
	}

	public void setTabBackground(int resId) {
		this.tabBackgroundResId = resId;
		updateTabStyles();
	}
}
