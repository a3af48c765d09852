/*
 * Collects error messages in order, logs them all through DebugLog only when DebugLog.isDebug is
 * true, and offers the first one for display.
 */
package com.ww.wwhttputils;

import java.util.ArrayList;

/**
 * 用于接收错误信息，根据debug设置，打印错误消息
 */
public class ErrorMessage {

	private ArrayList<String> errorMsg;

	public ErrorMessage() {

		errorMsg = new ArrayList<String>();
	}

	/**
	 * 加入错误消息
	 * 
	 * @param msg
	 *            错误消息
	 */
	public void addErrorMsg(String msg) {

		if (errorMsg != null)
			errorMsg.add(msg);
	}

	/**
	 * 显示信息
	 */
	public void showErrorMsg() {

		if (DebugLog.isDebug == false)
			return;
		if (errorMsg == null)
			return;

		int size = errorMsg.size();
		for (int i = 0; i < size; i++) {
			DebugLog.debugShowMsg(DebugLog.DEBUG_E,
					"error code:" + errorMsg.get(i));
		}
	}

	/**
	 * 释放
	 */
	public void release() {

		if (errorMsg != null) {
			errorMsg.clear();
			errorMsg = null;
		}
	}

	public String getErrorMsg() {

		// After release, or with no messages added, this returns the fixed default notice, since
		// release nulls the list and addErrorMsg then stores nothing.
		return errorMsg != null && errorMsg.size() > 0 ? errorMsg.get(0)
				: "网络异常，请稍后再试。";
	}
}
