package com.ww.wwhttputils;

import android.util.Log;

/**
 * 调试信息输出，isDebug为false时不输出
 */
public class DebugLog {

	private static final String TAG = "telvono";

	/** 错误级别 */
	public static final int DEBUG_E = Log.ERROR;

	/** 是否输出调试信息 */
	public static boolean isDebug = true;

	/**
	 * 按级别输出调试信息
	 * 
	 * @param level
	 *            级别，如DEBUG_E
	 * @param msg
	 *            信息
	 */
	public static void debugShowMsg(int level, String msg) {
		if (isDebug) {
			Log.println(level, TAG, msg);
		}
	}
}
