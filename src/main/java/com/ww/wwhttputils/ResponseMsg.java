/*
 * Holds one parsed server reply: the success flag, the message text, the raw JSON of the data
 * object, and a set of codes and counters. Each field is filled through its setter and read back
 * through its getter, except errorcode and verify_status, which only toString reads.
 */
package com.ww.wwhttputils;

/**
 * 网络请求返回的消息体，由WWHttpRequest根据返回的json填充
 */
public class ResponseMsg {

	/** 请求结果：1成功，0失败。返回中没有status时保持0，按失败处理 */
	private int result = 0;
	/** 返回的提示信息(msg) */
	private String message;
	/** 返回的data对象的json文本 */
	private String response;
	private String code;
	private int need_login;
	/**
	 * Set by the parser but read only by toString.
	 */
	private int errorcode;
	private int verify_status;
	private int new_sys_msg_count;
	private int new_user_msg_count;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getResponse() {
		return response;
	}

	public void setResponse(String response) {
		this.response = response;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getNeed_login() {
		return need_login;
	}

	public void setNeed_login(int need_login) {
		this.need_login = need_login;
	}

	public void setErrorcode(int errorcode) {
		this.errorcode = errorcode;
	}

	public void setVerify_status(int verify_status) {
		this.verify_status = verify_status;
	}

	public int getNew_sys_msg_count() {
		return new_sys_msg_count;
	}

	public void setNew_sys_msg_count(int new_sys_msg_count) {
		this.new_sys_msg_count = new_sys_msg_count;
	}

	public int getNew_user_msg_count() {
		return new_user_msg_count;
	}

	public void setNew_user_msg_count(int new_user_msg_count) {
		this.new_user_msg_count = new_user_msg_count;
	}

	/**
	 * Lists every field, including the two that have no getter, and puts response last so that a
	 * long data JSON ends the log line.
	 */
	@Override
	public String toString() {
		return "ResponseMsg [result=" + result + ", message=" + message
				+ ", code=" + code + ", need_login=" + need_login
				+ ", errorcode=" + errorcode + ", verify_status="
				+ verify_status + ", new_sys_msg_count=" + new_sys_msg_count
				+ ", new_user_msg_count=" + new_user_msg_count + ", response="
				+ response + "]";
	}
}
