package com.ww.wwhttputils;

/**
 * 网络请求完成监听器
 */
public interface WWHttpRequestCompleteListener {

	/**
	 * 请求开始，在请求线程中调用
	 */
	void onRequestStart();

	/**
	 * 请求完成，在handler所在线程中调用
	 * 
	 * @param responseMsg
	 *            返回的消息
	 */
	void onRequestSuccess(ResponseMsg responseMsg);

	/**
	 * 请求失败
	 * 
	 * @param category
	 *            失败类型，见WWHttpReuquestThread.HTTPREQUEST_*
	 */
	void onRequestFail(int category);
}
