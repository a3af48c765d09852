/*
 * Wraps the Tencent QQ SDK for login and for sharing to QQ chats and to Qzone. Each method creates
 * a fresh Tencent instance from the fixed app ID and the calling Activity, fills a Bundle of share
 * parameters and hands it to the SDK. A given Bitmap is first written to a temporary file by
 * WWUitls.saveTempBitmap, and its local path is passed on. The image-text QQ share handles its own
 * outcome: it shows a toast, logs Umeng events keyed on the global TelvoNoApp.item_type and, for a
 * logged-in user, reports the share to the server.
 */
package com.telvono.adapter.qq;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.social.UMPlatformData;
import com.ww.wwhttputils.ResponseMsg;
import com.ww.wwhttputils.WWHttpRequestCompleteListener;
import com.ww.wwhttputils.WWHttpUtils;
import com.ww.wwutils.WWUitls;
import com.telvono.android.TelvoNoApp;

import java.util.ArrayList;
import java.util.HashMap;

/**
 *
 * QQ 登录与分享工具
 *
 */
public class WW_QQUtil {

    //QQ 开放平台应用 ID
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

    /**
     * The login result does not come back as a return value; it arrives later through the given
     * listener.
     */
    public static void loginWithQQ(Activity context, IUiListener listener) {
        Tencent mTencent = Tencent.createInstance(QQ_APP_ID, context);
        mTencent.login(context, "all", listener);
    }

    /**
     * Builds an image-text share for a QQ chat, and an inline listener handles the outcome.
     */
    public static void sendImageTextMessageToQQ(final Activity context, String title, String summary, Bitmap bitmap, String target_url, IUiListener listener) {
        final Tencent mTencent = Tencent.createInstance(QQ_APP_ID, context);
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", summary);
        // TextUtils.isEmpty treats both null and "" as empty, so either one falls back to the
        // fixed default link and the share always carries a targetUrl.
        if (TextUtils.isEmpty(target_url)) {
            params.putString("targetUrl", "http://www.sharedemo.example");
        } else {
            params.putString("targetUrl", target_url);
        }
        // Without a bitmap the share has no image field; otherwise the bitmap is saved to a
        // temporary file, because this parameter takes a local path rather than a Bitmap.
        if (null != bitmap) {
            String uri = WWUitls.saveTempBitmap(context, bitmap);
            params.putString("imageLocalUrl", uri);
        }

        params.putString("appName", "示例应用");
        mTencent.shareToQQ(context, params, new IUiListener() {
            @Override
            public void onError(UiError uiError) {
                WWUitls.showToastWithMessage(context, "分享失败");
            }

            @Override
            public void onComplete(Object result) {
                // On success the toast comes first, then a social event for QQ and a "shardId"
                // event are logged.
                WWUitls.showToastWithMessage(context, "分享成功");
                UMPlatformData umPlatformData = new UMPlatformData(UMPlatformData.UMedia.TENCENT_QQ, "user_id");
                MobclickAgent.onSocialEvent(context, umPlatformData);
                HashMap<String, String> map = new HashMap<String, String>();

                // Maps item_type to an event name: "1" product, "2" question, "3" answer, "5" app.
                // Any other value, such as "4", leaves the map empty, so the event is sent without
                // a name. A null item_type would throw here.
                if (TelvoNoApp.item_type.equals("1")) {
                    map.put("name", "产品分享");
                } else if (TelvoNoApp.item_type.equals("2")) {
                    map.put("name", "问题分享");
                } else if (TelvoNoApp.item_type.equals("3")) {
                    map.put("name", "回答分享");
                } else if (TelvoNoApp.item_type.equals("5")) {
                    map.put("name", "APP分享");
                }

                MobclickAgent.onEvent(context, "shardId", map);
                // The share record is reported only for a logged-in user, using the current
                // TelvoNoApp.item_type and item_id.
                if (WWUitls.isLogin(context)) {
                    //上报分享记录
                    WWHttpUtils.requestShareAdd(context, new WWHttpRequestCompleteListener() {
                        @Override
                        public void onRequestStart() {

                        }

                        @Override
                        public void onRequestSuccess(ResponseMsg responseMsg) {
                            // A null response is ignored. Otherwise the server message is shown
                            // only when result is not 1 or the data payload is null, so a
                            // successful report stays silent.
                            if (responseMsg != null) {
                                String data = responseMsg.getResponse();
                                String message = responseMsg.getMessage();
                                int result = responseMsg.getResult();
                                if (result != 1 || data == null) {
                                    WWUitls.showToastWithMessage(context, message);
                                }
                            }
                        }

                        @Override
                        public void onRequestFail(int code) {

                        }
                    }, TelvoNoApp.item_type, TelvoNoApp.item_id);
                }
            }

            @Override
            public void onCancel() {
                WWUitls.showToastWithMessage(context, "取消分享");
            }

        });
    }

    //纯图片分享
    public static void sendImageMessageToQQ(final Activity context, Bitmap bitmap, String target_url, IUiListener listener) {
        final Tencent mTencent = Tencent.createInstance(QQ_APP_ID, context);
        final Bundle params = new Bundle();
        // Sends only the locally saved image, with no title, summary or link, and the caller's
        // listener receives the outcome.
        params.putInt("req_type", 5);
        params.putString("appName", "示例应用");
        if (null != bitmap) {
            String uri = WWUitls.saveTempBitmap(context, bitmap);
            params.putString("imageLocalUrl", uri);
        }
        mTencent.shareToQQ(context, params, listener);
    }

    //发送到空间
    public static void sendImageTextMessageToQzone(final Activity context, String title, String summary, Bitmap bitmap, String target_url, IUiListener listener) {
        final Tencent mTencent = Tencent.createInstance(QQ_APP_ID, context);
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", summary);
        // Uses the same empty-or-null fallback to the default link as the QQ chat share.
        if (TextUtils.isEmpty(target_url)) {
            params.putString("targetUrl", "http://www.sharedemo.example");
        } else {
            params.putString("targetUrl", target_url);
        }
        // Qzone takes the image as a list of paths under "imageUrl", unlike the single
        // "imageLocalUrl" string for QQ chats, so the one saved path is wrapped in a one-element
        // list.
        if (null != bitmap) {
            String uri = WWUitls.saveTempBitmap(context, bitmap);
            ArrayList<String> imageUrls = new ArrayList<String>();
            imageUrls.add(uri);
            params.putStringArrayList("imageUrl", imageUrls);//参数类型ArrayList<String>

        }

        // The outcome goes straight to the caller's listener, and no toast, analytics or server
        // report happens here.
        mTencent.shareToQzone(context, params, listener);
    }
}
