/*
 * Sends one POST request on a worker thread and turns the JSON reply into a ResponseMsg. run calls
 * getData up to mRetryTimes times and hands the first usable result to requestComplate. getData
 * builds the request from a form or multipart entity, adds session headers, parses the reply and
 * reports failures through requestFailure with a numeric code. Parsing also updates shared app
 * state: the stored token and login flag, verify status, unread counts, and a login prompt guarded
 * by TelvoNoApp.loginPromptShown. A watchdog posted on handler covers a stalled parse.
 */
package com.ww.wwhttputils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.ww.wwutils.Base64;
import com.ww.wwutils.PreferencesUtil;
import com.ww.wwutils.WWAESUtil;
import com.ww.wwutils.WWUitls;
import com.telvono.android.R;
import com.telvono.android.TelvoNoApp;
import com.telvono.android.TelvoNoLoginActivity;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class WWHttpRequest extends WWHttpReuquestThread {
    /**
     * Form body; when both this and fileEntity are set, getData sends only this one.
     */
    private UrlEncodedFormEntity entity;
    private MultipartEntity fileEntity;
    /**
     * When true, getData skips status parsing and passes the whole reply through as a success.
     */
    private boolean isWeixin;
    /**
     * Kept as a field so the posted dialog runnable can read the message after getData has moved
     * on.
     */
    private ResponseMsg data;

    public WWHttpRequest(Context _context, String _url, boolean showDialog) {
        super(_context, _url, showDialog);
        // Stored in this class's own url field, which getData posts to.
        url = _url;
        context = _context;
        // 判断断网，如果不能提示用户前去连网络

        if (!WWUitls.isNetworkAvailable(mContext)) {
            // The offline notice (message 4) is throttled through the static TelvoNoApp.start_time,
            // which every request shares; 0 means no notice has been shown yet. Seconds are
            // integer-divided, so "> 1" needs at least 2000 ms: 1999 ms gives 1 and is skipped,
            // while 2000 ms gives 2 and sends.
            if (TelvoNoApp.start_time == 0) {
                Message m = new Message();
                m.what = HTTPREQUEST_NETWORK_ERROR;
                handler.sendMessage(m);
                TelvoNoApp.start_time = System.currentTimeMillis();
            } else {
                if ((System.currentTimeMillis() - TelvoNoApp.start_time) / 1000 > 1) {
                    Message m = new Message();
                    m.what = HTTPREQUEST_NETWORK_ERROR;
                    handler.sendMessage(m);
                    TelvoNoApp.start_time = System.currentTimeMillis();
                }
            }

        }
    }

    private String url;
    public Context context;

    public void setWeixin(boolean weixin) {
        isWeixin = weixin;
    }

    public void setEntity(UrlEncodedFormEntity _entity) {
        this.entity = _entity;
    }

    public void setFileEntity(MultipartEntity _fileEntity) {
        this.fileEntity = _fileEntity;
    }

    @Override
    public void run() {
        super.run();
        // Stops at the first attempt with no error flag and a non-null reply; if every attempt
        // fails, requestComplate is not called here.
        for (int i = 0; i < this.mRetryTimes; ++i) {
            ResponseMsg response = getData();
            if (!isError && response != null) {
                requestComplate(response);
                break;
            }
        }
    }

    public ResponseMsg getData() {
        // Reset per attempt so an error from an earlier try does not mark this one as failed.
        isError = false;// 初始化标志位
        // A client is built only when none is held, which, after the finally below, is the case on
        // each attempt.
        if (mHttpClient == null) {
            mHttpClient = getHttpClient();
        }

        HttpResponse http_response = null;
        Runnable r = null;

        try {
            HttpPost http = new HttpPost(url);
            if (entity != null) {
                http.setEntity(entity);
            } else if (fileEntity != null) {
                http.setEntity(fileEntity);
            }

            // 设置请求头
            http.setHeader("App_Version", "");
            http.setHeader("Os-Name", "Android");
            http.setHeader("Os-Version", "");
            http.setHeader("date", "");
            http.setHeader("Access-Key-Id", "");
            http.setHeader("Signature", "");
            http.setHeader("Session-Token",
                    PreferencesUtil.getToken(mContext));
            http.setHeader("channel-id",
                    PreferencesUtil.getPushChannelId(mContext));
            // auth-token is a fixed prefix joined with the current time, AES-encrypted by
            // WWAESUtil and then Base64-encoded, so it changes with each attempt.
            http.setHeader("auth-token", Base64.encode(new WWAESUtil()
                    .encrypt("telvono," + WWUitls.getCurentTime())));
            http_response = mHttpClient.execute(http);
            // Any status other than 200 is reported as failure 9, the same code as an
            // IllegalArgumentException.
            if (http_response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                // 解析超时后发出失败消息
                r = new Runnable() {

                    @Override
                    public void run() {
                        Message m = new Message();
                        m.what = EXCEPTION_PARSER_TIMEOUT;
                        requestFailure("12");
                        handler.sendMessage(m);

                    }
                };
                // Watchdog: if the body is not parsed within 60000 ms (60 s), it reports failure
                // "12" and sends message 12. It is removed when the attempt ends, even on an error.
                handler.postDelayed(r, PARSER_TIMEOUT);
                JSONObject josnData = getJson(http_response.getEntity());
                // This path sets result 1 for any 200 reply and stores the full JSON; a null parse
                // result ends in the generic catch as failure 10.
                if (isWeixin) {
                    data = new ResponseMsg();
                    data.setResult(1);
                    data.setResponse(josnData.toString());
                } else {
                    if (josnData != null) {
                        data = new ResponseMsg();
                        // Result is 1 only when status is exactly OK; any other value, including
                        // empty, gives 0, and a reply without status leaves result unset here.
                        if (josnData.has("status")) {
                            if (!TextUtils.isEmpty(josnData
                                    .getString("status"))
                                    && josnData.getString("status")
                                    .equals("OK")) {
                                data.setResult(1);
                            } else {
                                data.setResult(0);
                            }
                        }
                        if (josnData.has("msg")) {
                            String msg = josnData.getString("msg");
                            data.setMessage(msg);
                        }
                        if (josnData.has("need_login")) {
                            // need_login is read with both getInt and getString, so it is kept in
                            // memory as a number and saved to preferences as text, e.g. 1 and "1".
                            data.setNeed_login(josnData.getInt("need_login"));
                            PreferencesUtil.savesIsNeedLogin(context,
                                    josnData.getString("need_login"));
                            // TelvoNoApp.loginPromptShown lets only one login prompt through at a time, and
                            // either dialog button resets it. The token is cleared before any
                            // prompt is shown.
                            if (1 == data.getNeed_login() && !TelvoNoApp.loginPromptShown) {
                                TelvoNoApp.loginPromptShown = true;
                                // The token is cleared before the message check, so even a reply
                                // whose message skips the dialog ends the session locally.
                                PreferencesUtil.cleanToken(context);
                                System.out.println(data.getMessage());
                                if (!data
                                        .getMessage()
                                        .equals("因为太久没有使用APP，请重新登录")) {
                                    // The dialog is built inside handler.post, so it runs on the
                                    // handler's thread rather than this request thread; both
                                    // buttons cast context to Activity, so this path needs an
                                    // Activity context.
                                    handler.post(new Runnable() {
                                        public void run() {
                                            // 添加选择框提示用户选择
                                            AlertDialog.Builder dlg = new AlertDialog.Builder(
                                                    context)
                                                    .setTitle("提示:")
                                                    .setMessage(
                                                            data.getMessage())
                                                    .setNegativeButton(
                                                            "确定",
                                                            new DialogInterface.OnClickListener() {

                                                                @Override
                                                                public void onClick(
                                                                        DialogInterface arg0,
                                                                        int arg1) {
                                                                    TelvoNoApp.loginPromptShown = false;
                                                                    // Opens the login screen with the in and in_
                                                                    // animations.
                                                                    context.startActivity(new Intent(
                                                                            context,
                                                                            TelvoNoLoginActivity.class));
                                                                    ((Activity) context)
                                                                            .overridePendingTransition(
                                                                                    R.anim.in,
                                                                                    R.anim.in_);
                                                                }
                                                            })
                                                    .setNeutralButton(
                                                            "取消",
                                                            new DialogInterface.OnClickListener() {

                                                                @Override
                                                                public void onClick(
                                                                        DialogInterface arg0,
                                                                        int arg1) {
                                                                    TelvoNoApp.loginPromptShown = false;
                                                                    // Broadcasts close_login instead of opening the
                                                                    // login screen.
                                                                    Intent mIntent = new Intent(
                                                                            "close_login");
                                                                    ((Activity) context)
                                                                            .sendBroadcast(mIntent);
                                                                }
                                                            })
                                                    .setCancelable(true);
                                            dlg.create().show();
                                        }
                                    });

                                }

                            }
                        }
                        if (josnData.has("code")) {
                            data.setCode(josnData.getString("code"));
                        }

                        if (josnData.has("errcode")) {
                            data.setErrorcode(josnData.getInt("errcode"));
                        }

                        // The data object is copied as text only on success; getJSONObject throws
                        // JSONException when data is not an object, which is reported as failure
                        // 13.
                        if (data.getResult() == 1 && josnData.has("data")) {
                            data.setResponse(josnData.getJSONObject("data")
                                    .toString());
                        }



                        if (josnData.has("verify_status")) {
                            int verify_status = josnData
                                    .getInt("verify_status");
                            data.setVerify_status(verify_status);
                            // Stored as text, e.g. verify_status 2 is saved as "2".
                            PreferencesUtil.saveVerifyInfo(mContext, ""
                                    + verify_status);
                        }
                        if (josnData.has("new_sys_msg_count")) {
                            int systemMessageCount = josnData
                                    .getInt("new_sys_msg_count");
                            data.setNew_sys_msg_count(systemMessageCount);
                            // Only positive counts reach TelvoNoApp, so a zero leaves the app-wide
                            // count as it was.
                            if (systemMessageCount > 0) {
                                TelvoNoApp.setSystemMsgCount(systemMessageCount);
                            }
                        }
                        if (josnData.has("new_user_msg_count")) {
                            int userMessageCount = josnData
                                    .getInt("new_user_msg_count");
                            data.setNew_user_msg_count(userMessageCount);
                            if (userMessageCount > 0) {
                                TelvoNoApp.setUserMsgCount(userMessageCount);
                            }
                        }
                    }

                }
                // Marks completion for any 200 reply that parsed without an exception, even when
                // the body gave no JSON object.
                isDownLoadFinish = true;
            } else {
                requestFailure("9");
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            requestFailure("9");
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            requestFailure("3");
        } catch (IOException e) {
            e.printStackTrace();
            requestFailure("2");
        } catch (JSONException e) {
            e.printStackTrace();
            requestFailure("13");
        } catch (Exception e) {
            e.printStackTrace();
            requestFailure("10");
        } finally {
            // The shutdown runs on success and failure alike, releasing this attempt's connections
            // before run decides whether to retry.
            handler.removeCallbacks(r);
            mHttpClient.getConnectionManager().shutdown();
            mHttpClient = null;
        }
        return data;
    }
}
