/*
 * Scales view sizes, margins, paddings and text sizes by the ratio of the screen's pixel width to
 * a 1080-pixel base width. setScale stores that ratio in a static field from an Activity's display
 * metrics, and it has to run before the scaling calls, which otherwise use 1.0. initScale walks a
 * view tree, recursing into supported containers and resizing each child according to its parent's
 * layout type. Per-view tags mark work already done, so calling it again on the same views does
 * not compound the scaling. scaleProcess returns the pre-scale width, height and margins.
 */
package com.ww.wwutils;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvono.android.R;
import com.telvono.view.SpannableTextView;

public class WWScreenUtils {

	/**
	 * 缩放前布局参数原始数据数组的长度
	 */
	public static final int LAYOUT_PARAMS_COUNT = 10;
	/**
	 * Type codes that choose which LayoutParams cast scaleProcess applies; the code must match the
	 * view's real params class, or the cast throws ClassCastException.
	 */
	public static final int LAYOUT_PARAMS_TYPE_LINEAR_LAYOUT = 0;
	public static final int LAYOUT_PARAMS_TYPE_RELATIVE_LAYOUT = 1;
	public static final int LAYOUT_PARAMS_TYPE_FRAME_LAYOUT = 2;
	public static final int LAYOUT_PARAMS_TYPE_VIEWGROUP = 3;

	/**
	 * Indexes into the array returned by scaleProcess. Only 0 to 5 are ever written, so the
	 * padding slots 6 to 9 stay zero.
	 */
	public static final int LAYOUT_PARAMS_WIDTH = 0;
	public static final int LAYOUT_PARAMS_HEIGHT = 1;
	public static final int LAYOUT_PARAMS_TOP_MARGIN = 2;
	public static final int LAYOUT_PARAMS_LEFT_MARGIN = 3;
	public static final int LAYOUT_PARAMS_BOTTOM_MARGIN = 4;
	public static final int LAYOUT_PARAMS_RIGHT_MARGIN = 5;
	public static final int LAYOUT_PARAMS_TOP_PADDING = 6;
	public static final int LAYOUT_PARAMS_LEFT_PADDING = 7;
	public static final int LAYOUT_PARAMS_BOTTOM_PADDING = 8;
	public static final int LAYOUT_PARAMS_RIGHT_PADDING = 9;

	/**
	 * 基准屏幕宽度
	 */
	public static final int BASE_SCREEN_WIDTH = 1080;

	/**
	 * 基准屏幕高度
	 */
	public static final int BASE_SCREEN_HEIGHT = 1920;

	/**
	 * 比例尺
	 */
	private static float sScale = 1.0f;

	/**
	 * 该函数用于适配各种屏幕，按屏幕宽度与基准宽度计算比例尺
	 * 
	 * @param context
	 */
	public static void setScale(Activity context) {
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		// Float division: a 720 px wide screen gives 720 / 1080 = 0.6667, and a 1440 px screen
		// gives 1.3333.
		sScale = width / (BASE_SCREEN_WIDTH / 1.0F);

	}

	/**
	 * 执行视图的缩放
	 * @param view 待缩放的视图
	 * @param layoutParamsType 待缩放的视图的布局参数类型
	 * @return 缩放前视图布局参数的原始数据，数据中各索引值参照：LAYOUT_PARAMS_*
	 */
	public static int[] scaleProcess(View view, int layoutParamsType) {
		// The result is null for a null view and for a view already tagged as scaled, so callers
		// must allow for null.
		int[] result = null;
		if (view == null) {
			return result;
		}
		
		// 获取标记值，标记值的类型为Boolean，值为true，表示该视图已经被执行过缩放
		Object tag = view.getTag(R.id.is_scale_tag);
		if(tag instanceof Boolean) {
			if ((Boolean) tag) {// 如果该视图已经被缓放，则后续将不再执行缓放
				return result;
			}
		}

		result = new int[LAYOUT_PARAMS_COUNT];

		switch (layoutParamsType) {
			case LAYOUT_PARAMS_TYPE_LINEAR_LAYOUT:
	
				LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) view.getLayoutParams();
				result[LAYOUT_PARAMS_WIDTH] = llp.width;
				result[LAYOUT_PARAMS_HEIGHT] = llp.height;
				result[LAYOUT_PARAMS_TOP_MARGIN] = llp.topMargin;
				result[LAYOUT_PARAMS_LEFT_MARGIN] = llp.leftMargin;
				result[LAYOUT_PARAMS_BOTTOM_MARGIN] = llp.bottomMargin;
				result[LAYOUT_PARAMS_RIGHT_MARGIN] = llp.rightMargin;
				
				// Only positive sizes are scaled, so MATCH_PARENT (-1) and WRAP_CONTENT (-2) keep
				// their meaning. Margins are always scaled and rounded up: 10 at 0.6667 becomes
				// 6.667, then 7.
				if (llp.width > 0) {
					llp.width = (int) Math.ceil(llp.width * sScale);
				}

				if (llp.height > 0) {
					llp.height = (int) Math.ceil(llp.height * sScale);
				}
				llp.topMargin = (int) Math.ceil(llp.topMargin * sScale);
				llp.leftMargin = (int) Math.ceil(llp.leftMargin * sScale);
				llp.bottomMargin = (int) Math.ceil(llp.bottomMargin * sScale);
				llp.rightMargin = (int) Math.ceil(llp.rightMargin * sScale);
				view.setLayoutParams(llp);
				// Padding is scaled in the same pass. The getters are given in setPadding's order:
				// left, top, right, bottom.
				view.setPadding(getScalePxValue(view.getPaddingLeft()), getScalePxValue(view.getPaddingTop()),
						getScalePxValue(view.getPaddingRight()), getScalePxValue(view.getPaddingBottom()));
			break;
	
			case LAYOUT_PARAMS_TYPE_RELATIVE_LAYOUT:
	
				RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) view.getLayoutParams();
				result[0] = rlp.width;
				result[1] = rlp.height;
				result[2] = rlp.topMargin;
				result[3] = rlp.leftMargin;
				result[4] = rlp.bottomMargin;
				result[5] = rlp.rightMargin;
				
				if (rlp.width > 0) {
					rlp.width = (int) Math.ceil(rlp.width * sScale);
				}
				if (rlp.height > 0) {
					rlp.height = (int) Math.ceil(rlp.height * sScale);
				}
				rlp.topMargin = (int) Math.ceil(rlp.topMargin * sScale);
				rlp.leftMargin = (int) Math.ceil(rlp.leftMargin * sScale);
				rlp.bottomMargin = (int) Math.ceil(rlp.bottomMargin * sScale);
				rlp.rightMargin = (int) Math.ceil(rlp.rightMargin * sScale);
				view.setLayoutParams(rlp);
				view.setPadding(getScalePxValue(view.getPaddingLeft()), getScalePxValue(view.getPaddingTop()),
						getScalePxValue(view.getPaddingRight()), getScalePxValue(view.getPaddingBottom()));

				break;
			case LAYOUT_PARAMS_TYPE_FRAME_LAYOUT:
	
				FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) view.getLayoutParams();
				result[0] = flp.width;
				result[1] = flp.height;
				result[2] = flp.topMargin;
				result[3] = flp.leftMargin;
				result[4] = flp.bottomMargin;
				result[5] = flp.rightMargin;
				
				if (flp.width > 0) {
					flp.width = (int) Math.ceil(flp.width * sScale);
				}
				if (flp.height > 0) {
					flp.height = (int) Math.ceil(flp.height * sScale);
				}
				flp.topMargin = (int) Math.ceil(flp.topMargin * sScale);
				flp.leftMargin = (int) Math.ceil(flp.leftMargin * sScale);
				flp.bottomMargin = (int) Math.ceil(flp.bottomMargin * sScale);
				flp.rightMargin = (int) Math.ceil(flp.rightMargin * sScale);
				view.setLayoutParams(flp);
				view.setPadding(getScalePxValue(view.getPaddingLeft()), getScalePxValue(view.getPaddingTop()),
						getScalePxValue(view.getPaddingRight()), getScalePxValue(view.getPaddingBottom()));
	
				break;
			case LAYOUT_PARAMS_TYPE_VIEWGROUP:
	
				// Plain ViewGroup params carry no margins, so only width and height are stored and
				// scaled, and the margin slots stay zero.
				ViewGroup.LayoutParams vlp = view.getLayoutParams();
				result[LAYOUT_PARAMS_WIDTH] = vlp.width;
				result[LAYOUT_PARAMS_HEIGHT] = vlp.height;
				if (vlp.width > 0) {
					vlp.width = (int) Math.ceil(vlp.width * sScale);
				}
				if (vlp.height > 0) {
					vlp.height = (int) Math.ceil(vlp.height * sScale);
				}
				
				view.setLayoutParams(vlp);
				view.setPadding(getScalePxValue(view.getPaddingLeft()), getScalePxValue(view.getPaddingTop()),
						getScalePxValue(view.getPaddingRight()), getScalePxValue(view.getPaddingBottom()));
	
				break;
	
			// For an unknown type nothing is resized, yet the zero-filled array is still returned
			// and the view is still tagged as scaled.
			default:
				break;
		}
		
		// After this tag is set, any later call returns null without touching the view.
		view.setTag(R.id.is_scale_tag, true);
		
		return result;
	}
	/**
	 * 执行Button的字体缩放
	 * @param view 待缩放的Button
	 */
	public static void scaleProcessButton(Button view) {
		
		if (view != null) {
			
			// 获取标记值，标记值的类型为Boolean，值为true，表示该字体已经被执行过缩放
			Object tag = view.getTag(R.id.is_scale_fontsize_tag);
			
			if(tag instanceof Boolean) {
				if ((Boolean) tag) {// 如果该字体已经被缓放，则后续将不再执行缓放
					return;
				}
			}
			
			// getTextSize returns pixels, so the size is set back in COMPLEX_UNIT_PX to avoid a
			// second density conversion. For example, 42 px at 0.6667 becomes 28 px.
			float textSize = view.getTextSize();
			
			textSize *= sScale;

			view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			
			view.setTag(R.id.is_scale_fontsize_tag, true);
		}

	}

	/**
	 * 执行TextView的字体缩放，布局参数按照视图原有的布局参数，不执行变更
	 * @param view 待缩放的视图
	 */
	public static void scaleProcessTextView(TextView view) {

		if (view != null) {
			
			// 获取标记值，标记值的类型为Boolean，值为true，表示该字体已经被执行过缩放
			Object tag = view.getTag(R.id.is_scale_fontsize_tag);
			
			if(tag instanceof Boolean) {
				if ((Boolean) tag) {// 如果该字体已经被缓放，则后续将不再执行缓放
					return;
				}
			}
			
			float textSize = view.getTextSize();
			
			textSize *= sScale;

			view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			
			view.setTag(R.id.is_scale_fontsize_tag, true);
		}

	}

	/**
	 * 执行TextView的缩放并返回布局参数原始值
	 * @param view TextView对象
	 * @param layoutParamsType 布局参数类型
	 * @return 布局参数原始值
	 * 
	 * 执行TextView的字体缩放和布局缩放，并返回缩放前的布局参数，布局参数索引参照LAYOUT_PARAMS_*常量索引值。
	 */
	public static int[] scaleProcessTextView(TextView view, int layoutParamsType) {
		int[] result = null;
		if (view == null) {
			return result;
		}

		// Layout scaling and text scaling each check their own tag, so either step may already
		// have been done on its own without blocking the other.
		result = scaleProcess(view, layoutParamsType);
		scaleProcessTextView(view);
		return result;
	}

	/**
	 * 获取基于屏幕大小的像素换算值，返回int类型的像素值
	 * @param value 待换算的像素值
	 * @return 换算后的像素值
	 */
	public static int getScalePxValue(int value) {
		// Rounds up: 5 at 0.6667 gives 3.33 and then 4. Negative values round toward zero, so -5
		// gives -3.
		return (int) Math.ceil(sScale * value);
	}
	
	/**
	 * 
	 * 获取基于屏幕大小的像素换算值，返回float类型的像素值
	 * @param value 待换算的像素值
	 * @return 换算后的像素值
	 */
	public static float getScalePxValueFloat(int value) {
		// Unlike the int version, this one does no rounding.
		return sScale * value;
	}
	
	/**
	 * 初始化当前屏幕指定视图的缩放
	 * @param v 指定视图
	 * 
	 */
	public static void initScale(View v) {
		// A group goes to scaleViewGroup, which scales its descendants but not the group's own
		// layout params. A single view is scaled by a type read from its own params. Null params
		// match no branch and are skipped.
		if(v != null) {
			if(v instanceof ViewGroup) {
				scaleViewGroup((ViewGroup) v);
			} else {
				ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
				
				if (layoutParams instanceof LinearLayout.LayoutParams) {
					scaleView(v, LAYOUT_PARAMS_TYPE_LINEAR_LAYOUT);
				
				} else if (layoutParams instanceof RelativeLayout.LayoutParams) {
					scaleView(v, LAYOUT_PARAMS_TYPE_RELATIVE_LAYOUT);
				
				} else if (layoutParams instanceof FrameLayout.LayoutParams) {
					scaleView(v, LAYOUT_PARAMS_TYPE_FRAME_LAYOUT);
				
				} else if (layoutParams instanceof ViewGroup.LayoutParams) {
					scaleView(v, LAYOUT_PARAMS_TYPE_VIEWGROUP);
				}
			}
		}
	}
	
	/**
	 * 递归缩放视图组
	 * @param viewGroup
	 */
	private static void scaleViewGroup(ViewGroup viewGroup) {
		// The fl_inner container is skipped together with everything inside it.
		if(viewGroup.getId() == R.id.fl_inner) {// fl_inner容器不进行缩放处理
			return;
		}
		
		// The type is taken from the parent, because a child's LayoutParams class is set by the
		// container that holds it.
		int layoutParamsType = -1;
		
		if(viewGroup instanceof LinearLayout) {
			layoutParamsType = LAYOUT_PARAMS_TYPE_LINEAR_LAYOUT;
			
		} else if(viewGroup instanceof RelativeLayout) {
			layoutParamsType = LAYOUT_PARAMS_TYPE_RELATIVE_LAYOUT;
			
		} else if(viewGroup instanceof FrameLayout) {
			layoutParamsType = LAYOUT_PARAMS_TYPE_FRAME_LAYOUT;
			
		} else {// 不处理其他的各种布局容器
			// Children of any other kind of container are left unscaled, and so are their
			// descendants.
			return;
		}
		
		for(int index = 0; index < viewGroup.getChildCount(); index++) {
			View childView = viewGroup.getChildAt(index);
			
			if(childView instanceof ViewGroup) {
				// A child group's contents are scaled first, then the child itself is scaled by
				// this group's layout type.
				scaleViewGroup((ViewGroup) childView);
			}
			
			scaleView(childView, layoutParamsType);
		}
	}
	/**
	 * 缩放视图
	 * @param v 待缩放的视图
	 * @param layoutParamsType 视图布局类型
	 */
	private static void scaleView(View v, int layoutParamsType) {
		// Text size is scaled for any TextView, Buttons included, since Button is a TextView
		// subclass.
		if(v instanceof TextView) {// TextView的java代码的缩放在这里统一处理
			scaleProcessTextView((TextView) v);
		} else if (v instanceof Button) {
			scaleProcessButton((Button) v);
		}
		
		// A SpannableTextView keeps the text scaling done above but skips layout and padding
		// scaling.
		if(v instanceof SpannableTextView){
			return;
		}
		
		scaleProcess(v, layoutParamsType);
	}

	/**
	 * Returns the current ratio, which is 1.0 until setScale has run.
	 */
	public static float getScale() {
		return sScale;
	}
}
