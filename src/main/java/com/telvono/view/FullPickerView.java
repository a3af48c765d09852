/*
 * Subclass of PickerView that adds nothing, so it scrolls, draws and reports selections exactly as
 * PickerView does.
 */
package com.telvono.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 单列选择对话框（SelectDialog）用的选择器，行为与PickerView相同，监听接口也沿用PickerView.onSelectListener
 */
public class FullPickerView extends PickerView {

	public FullPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
