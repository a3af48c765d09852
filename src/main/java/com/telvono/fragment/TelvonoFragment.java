/*
 * Base for the section fragments. It holds rootView for subclasses and finishes the host activity
 * when the title bar's left button is clicked. Other ids are ignored, so a subclass overriding
 * onClick should call super to keep the back behavior.
 */
package com.telvono.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

import com.telvono.android.R;

/**
 * 各板块Fragment的基类，与TelvonoActivity对应：子类把布局保存在rootView中，并可把自己作为点击监听器
 */
public class TelvonoFragment extends Fragment implements View.OnClickListener {

	/** 子类在onCreateView中填充的根视图 **/
	protected View rootView;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn_layout:
			getActivity().finish();
			break;
		}
	}
}
