/*
 * Runs the lifecycle of one HTTP request. The worker thread reports progress by posting messages
 * to a Handler made in the constructor. On the constructing thread, that Handler shows or closes a
 * progress dialog and turns each terminal result code into one listener callback. Worker-side code
 * fetches and parses with getHttpClient and getJson, then reports through requestComplate,
 * requestFailure, requestTimeout, requestCancel or networkError. Set the listener before start(),
 * because run() calls onRequestStart first and the Handler drops the listener after its first
 * result.
 */
package com.ww.wwhttputils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ww.wwutils.WWUitls;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.client.HttpClient;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

public class WWHttpReuquestThread extends Thread {

	/**
	 * Made with the no-argument constructor, so it binds to the Looper of the thread that
	 * constructs this object. That thread must have a Looper, and the dialog and listener
	 * callbacks run on it.
	 */
	public Handler handler;
	public static final int HTTPREQUEST_COMPLETE = 0x000;
	public static final int HTTPREQUEST_TIMEOUT = 0x001;
	public static final int HTTPREQUEST_FAILURE = 0x002;
	public static final int HTTPREQUEST_CANCEL = 0x003;
	public static final int HTTPREQUEST_NETWORK_ERROR = 0x004;

	/**
	 * 网络请求方法
	 * 
	 */
	enum HttpMethod {
		Http_Get, Http_Post
	}

	/**
	 * 当前的网络请求方法
	 */
	public HttpMethod httpMethod;

	/**
	 * Dialog codes travel in arg1 and arg2, not in what, so SHOW_DIALOG sharing the value 1 with
	 * HTTPREQUEST_TIMEOUT causes no clash.
	 */
	public static final int SHOW_DIALOG = 0x001;
	public static final int CLOSE_DIALOG = 0x002;

	/** 网络请求没有异常 */
	public static final int NO_EXCEPTION = 0;
	/**
	 * 获取xml数据异常
	 */
	public static final int EXCEPTION_XML_PULLPARSER = 1;
	/**
	 * 网络超时异常
	 */
	public static final int EXCEPTION_IO = 2;
	/**
	 * 网络请求错误
	 */
	public static final int EXCEPTION_CLIENT_PROTOCOL = 3;
	/**
	 * 网络请求地址语法错误
	 */
	public static final int EXCEPTION_URI_SYNTAX = 4;
	/**
	 * 数据获取错误
	 */
	public static final int EXCEPTION_CATEGORY_XML_PULLPARSER = 5;
	/**
	 * 数据获取错误
	 */
	public static final int EXCEPTION_CATEGORY_IO = 6;
	/**
	 * 数据获取错误
	 */
	public static final int EXCEPTION_CATEGORY_CLIENT_PROTOCOL = 7;
	/**
	 * 网络请求地址语法错误
	 */
	public static final int EXCEPTION_CATEGORY_URI_SYNTAX = 8;

	/**
	 * 网络请求地址不存在
	 */
	public static final int EXCEPTION_URI_INVALID = 9;

	/**
	 * 数据解析时文件不存在
	 */
	public static final int EXCEPTION_FILE_NOTFOUND = 10;

	/**
	 * 获取响应数据时，状态码有误
	 */
	public static final int EXCEPTION_RESPONSE_FAIL = 11;
	
	/**
	 * 解析超时
	 */
	public static final int EXCEPTION_PARSER_TIMEOUT = 12;
	
	/**
	 * Json解析出错
	 */
	public static final int EXCEPTION_JSON_PARSER_ERROR = 13;
	//用户不存在
	public static final int EXCEPTION_USER_NOT_FOUND = 1007;

	/** 超时时间设置，网络连接超时和Socket数据传输数据，都设置为60秒 */
	public static final int PARSER_TIMEOUT = 60 * 1000;

	// 功能ID,每个功能的ID都是唯一的
	public int mEventType;

	/**
	 * 网络请求完成监听器
	 */
	private WWHttpRequestCompleteListener complateListener;
	/**
	 * 错误信息
	 */
	public ErrorMessage mErrorMessage;

	private ResponseMsg responseMsg = null;

	private Dialog dialog;
	// 默认显示对话框
	public boolean isShowDialog = true;

	private HttpParams mHttpParams;

	/** httpClient对象，创建网络连接 */
	public HttpClient mHttpClient = null;

	/** Context */
	public Context mContext;
	/** 默认的HttpRequest尝试次数为1 */
	public int mRetryTimes = 1;

	/**
	 * While this is false, the Handler interrupts this thread after delivering a result.
	 */
	public boolean isDownLoadFinish = false;
	public boolean isError = false;
	public boolean isCancel = false;
	/**
	 * Counts reported timeouts and failures; a result message is posted only once this count
	 * reaches mRetryTimes.
	 */
	public int mErrorTimes = 0;

	public WWHttpReuquestThread(Context _context, String _url,boolean showDialog) {
		isShowDialog = showDialog;
		mErrorMessage = new ErrorMessage();
		mContext = _context;

		handler = new Handler() {
			@SuppressLint("NewApi")
			@Override
			public void handleMessage(Message msg) {
				// Only arg1 equal to SHOW_DIALOG controls the dialog; sendEmptyMessage leaves arg1
				// at 0, so every result message falls to default.
				switch (msg.arg1) {
				case SHOW_DIALOG:
					switch (msg.arg2) {
					case SHOW_DIALOG:
						if(isShowDialog){
							dialog = ProgressDialog.show(mContext, "", "数据加载中···");
							dialog.setCanceledOnTouchOutside(false);
							dialog.setCancelable(false);
							dialog.show();
						}
						break;
					case CLOSE_DIALOG:
						closeDialog();
						break;
					}
					break;

				default:
					// Result codes map to themselves; a what value not listed leaves NO_EXCEPTION
					// and is delivered as success with responseMsg.
					int category = NO_EXCEPTION;
					switch (msg.what) {
					case HTTPREQUEST_COMPLETE:
						category = NO_EXCEPTION;
						break;
					case HTTPREQUEST_TIMEOUT:
						category = HTTPREQUEST_TIMEOUT;
						break;
					case HTTPREQUEST_FAILURE:
						category = HTTPREQUEST_FAILURE;
						break;
					case HTTPREQUEST_CANCEL:
						category = HTTPREQUEST_CANCEL;
						break;
					case HTTPREQUEST_NETWORK_ERROR:
						category = HTTPREQUEST_NETWORK_ERROR;
						break;
						
						case EXCEPTION_PARSER_TIMEOUT:
							category = EXCEPTION_PARSER_TIMEOUT;
							break;
					}
					if (complateListener != null) {
						// A network error dismisses the dialog and records a toast message first;
						// the generic failure path below then also shows the accumulated errors.
						if (category == HTTPREQUEST_NETWORK_ERROR) {
							if (dialog != null) {
								if (dialog.isShowing()) {
									dialog.dismiss();
									dialog = null;
								}
							}
							if (mErrorMessage != null) {
								WWUitls.showToastWithMessage(mContext, "网络链接错误，请稍后再试。");
								mErrorMessage.addErrorMsg("网络链接错误，请稍后再试。");
							}
						}
						if (category != NO_EXCEPTION) {
							if (mErrorMessage != null) {
								mErrorMessage.showErrorMsg();
							}
							complateListener.onRequestFail(category);
						}else{
							complateListener.onRequestSuccess(responseMsg);
						}
						// With the listener cleared, a later result, such as a cancel after
						// completion, still closes the dialog but reaches no callback.
						complateListener = null;
					}
				closeDialog();
				if (mErrorMessage != null) {
					mErrorMessage.release();
				}
				// interrupt only sets the thread's interrupt flag; work that checks the flag or
				// blocks interruptibly is what stops.
				if (!isDownLoadFinish) {
					WWHttpReuquestThread.this.interrupt();
				}
					break;
				}
			}
		};
	}

	public void setHttpMethod(HttpMethod httpMethod) {
		this.httpMethod = httpMethod;
	}

	public void run() {
		if (complateListener != null) {
			complateListener.onRequestStart();
		}
		// The show request is posted from the worker rather than shown directly, because the
		// dialog must be created on the Handler's thread.
		super.run();
		if(isShowDialog){
			Message msg = handler.obtainMessage();
			msg.arg1 = SHOW_DIALOG;
			msg.arg2 = SHOW_DIALOG;
			handler.sendMessage(msg);
		}
	}

	/**
	 * 网络请求被取消
	 */
	public void requestCancel() {
		isCancel = true;
		handler.sendEmptyMessage(HTTPREQUEST_CANCEL);
	}

	/**
	 * 网络请求完成
	 */
	public void requestComplate(ResponseMsg resMsg) {
		responseMsg = resMsg;
		handler.sendEmptyMessage(HTTPREQUEST_COMPLETE);
	}

	public void requestTimeout() {
		isError = true;
		mErrorTimes++;
		// With the default mRetryTimes of 1, the first call posts HTTPREQUEST_TIMEOUT; with 3, the
		// first two calls only set isError and the third posts.
		if (mErrorTimes >= mRetryTimes) {
			handler.sendEmptyMessage(HTTPREQUEST_TIMEOUT);
		}
	}

	public void requestFailure() {
		isError = true;
		mErrorTimes++;
		if (mErrorTimes >= mRetryTimes) {
			handler.sendEmptyMessage(HTTPREQUEST_FAILURE);
		}
	}


	public void requestFailure(String error) {
		isError = true;
		mErrorTimes++;
		if (mErrorTimes >= mRetryTimes) {
			// The error text is recorded only on the call that reaches the threshold; text passed
			// to earlier calls is dropped.
			if (mErrorMessage != null) {
				mErrorMessage.addErrorMsg(error);
			}
			handler.sendEmptyMessage(HTTPREQUEST_FAILURE);
		}
	}

	public void networkError() {
		handler.sendEmptyMessage(HTTPREQUEST_NETWORK_ERROR);
	}

	/**
	 * 设置HttpRequest请求完成监听器
	 * 
	 * @param _update
	 */
	public void setHttpRequestComplateListener(
			WWHttpRequestCompleteListener _update) {
		complateListener = _update;
	}

	/**
	 * Each call builds fresh parameters and a fresh client: 60-second connect and read timeouts,
	 * an 8192-byte socket buffer and redirects followed. It does not assign mHttpClient.
	 */
	public HttpClient getHttpClient() {
		/** 创建HttpParams以用来设置HTTP参数 */
		mHttpParams = new BasicHttpParams();

		/** 设置连接超时和 Socket 超时，以及 Socket 缓存大小 */
		HttpConnectionParams.setConnectionTimeout(mHttpParams, PARSER_TIMEOUT);
		HttpConnectionParams.setSoTimeout(mHttpParams, PARSER_TIMEOUT);
		HttpConnectionParams.setSocketBufferSize(mHttpParams, 8192);
		/** 设置重定向，缺省为true */
		HttpClientParams.setRedirecting(mHttpParams, true);

		/** 创建一个HttpClient实例 */
		return new DefaultHttpClient(mHttpParams);
	}

	/**
	 * Reads the whole entity into memory in 4069-byte chunks, decodes it as UTF-8 and parses one
	 * JSON object. A null entity returns null without reporting anything. A read, decode, parse or
	 * out-of-memory failure calls requestFailure() and also returns null, so callers must check
	 * the result.
	 */
	public JSONObject getJson(HttpEntity entity) {
		JSONObject returnJson = null;
		if (entity != null) {
			ByteArrayOutputStream byteArrayOutputStream = null;
			try {
				byteArrayOutputStream = new ByteArrayOutputStream();
				InputStream is = entity.getContent();
				byte[] data = new byte[4069];
				int count = -1;
				while ((count = is.read(data, 0, 4069)) != -1) {
					byteArrayOutputStream.write(data, 0, count);
				}
				String datas = new String(byteArrayOutputStream.toByteArray(), "UTF-8");

				returnJson = new JSONObject(datas);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				requestFailure();
			} catch (IllegalStateException e) {
				e.printStackTrace();
				requestFailure();
			} catch (IOException e) {
				e.printStackTrace();
				requestFailure();
			} catch (JSONException e) {
				e.printStackTrace();
				requestFailure();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				requestFailure();

			} finally {
				if (byteArrayOutputStream != null) {
					try {
						byteArrayOutputStream.flush();
						byteArrayOutputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
						requestFailure();
					}
				}
			}
		}
		return returnJson;
	}

	/**
	 * A dialog that exists but is not showing keeps its reference, and a later SHOW_DIALOG
	 * replaces it.
	 */
	private void closeDialog() {
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
				dialog = null;
			}
		}
	}

}
