/*
 * Draws a vertical list of strings with the selected item centred, and items shrink and fade with
 * distance so about SHOW_COUNT rows show. Dragging shifts mMoveLen, and each time it passes half a
 * row the selection steps to the neighbouring item. On release the offset snaps back to zero and
 * the listener receives the selected string. setData and setSelected reset the offset and redraw.
 */
package com.telvono.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 上下滑动的文字选择器：中间一行为选中项，离中间越远字越小越淡，松手时回调onSelect
 */
public class PickerView extends View {

	/** 同时显示的行数 **/
	private static final int SHOW_COUNT = 5;

	/**
	 * setData stores the caller's list itself. The list is read on every draw and touch, so
	 * changes to it show on the next redraw.
	 */
	private List<String> mDataList = new ArrayList<String>();
	/**
	 * Index of the item drawn at the centre and reported on release.
	 */
	private int mCurrentSelected;
	/** 选中项偏离中间的距离 **/
	private float mMoveLen;
	/**
	 * Previous touch Y, so each ACTION_MOVE adds only the change since the last event.
	 */
	private float mLastY;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private onSelectListener mSelectListener;

	public PickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setColor(0xFF333333);
	}

	public interface onSelectListener {
		void onSelect(String text);
	}

	public void setOnSelectListener(onSelectListener listener) {
		mSelectListener = listener;
	}

	/**
	 * 默认选中第二项（只有一项时为第一项），与SelectDialog的默认值一致
	 */
	public void setData(List<String> datas) {
		mDataList = datas;
		// With an empty list the index is 0, nothing is drawn and release reports nothing.
		mCurrentSelected = datas.size() > 1 ? 1 : 0;
		mMoveLen = 0;
		invalidate();
	}

	/**
	 * 选中与text相同的一项，没有时不变
	 */
	public void setSelected(String text) {
		int index = mDataList.indexOf(text);
		if (index > -1) {
			mCurrentSelected = index;
			mMoveLen = 0;
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Example: a 250 px tall view gives 50 px rows and centre 125, so the item two below the
		// selection sits at y 225 with scale 1 - 100/125 = 0.2.
		float itemHeight = getHeight() / (float) SHOW_COUNT;
		float centerY = getHeight() / 2f;
		for (int i = 0; i < mDataList.size(); i++) {
			float y = centerY + (i - mCurrentSelected) * itemHeight + mMoveLen;
			float scale = 1 - Math.abs(y - centerY) / (itemHeight * SHOW_COUNT / 2f);
			// Items half the view height or more from the centre get a scale of 0 or less and are
			// skipped.
			if (scale <= 0) {
				continue;
			}
			// Text size runs from 30% of a row at the edges to 60% at the centre, and alpha runs
			// from 80 to 255.
			mPaint.setTextSize(itemHeight * (0.3f + 0.3f * scale));
			mPaint.setAlpha((int) (80 + 175 * scale));
			Paint.FontMetrics fm = mPaint.getFontMetrics();
			// Subtracting the mean of ascent and descent centres the glyphs vertically on y.
			canvas.drawText(mDataList.get(i), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float itemHeight = getHeight() / (float) SHOW_COUNT;
			mMoveLen += event.getY() - mLastY;
			mLastY = event.getY();
			// 滑过半行就换到相邻的一项
			while (mMoveLen > itemHeight / 2 && mCurrentSelected > 0) {
				mCurrentSelected--;
				mMoveLen -= itemHeight;
			}
			while (mMoveLen < -itemHeight / 2 && mCurrentSelected < mDataList.size() - 1) {
				mCurrentSelected++;
				mMoveLen += itemHeight;
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Release drops the partial offset so the current item snaps back to the centre before
			// it is reported.
			mMoveLen = 0;
			invalidate();
			if (mSelectListener != null && mDataList.size() > 0) {
				mSelectListener.onSelect(mDataList.get(mCurrentSelected));
			}
			break;
		}
		// Returning true for every event, including ACTION_DOWN, keeps the later MOVE and UP
		// events coming to this view.
		return true;
	}
}
