/*
 * Activity that shares a text and web-page message to Sina Weibo. It is started with title, text
 * and pageUrl extras, registers with the Weibo client, builds a multi-part message and sends it
 * with the saved OAuth token when one exists. The outcome arrives either through the auth listener
 * given to sendRequest, or through onNewIntent and onResponse when the Weibo client returns to
 * this Activity. On success both paths call sendResultToServiece, which logs Umeng events keyed on
 * TelvoNoApp.item_type and, for a logged-in user, posts the share record before the Activity
 * finishes.
 */
package com.telvono.adapter.weibo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.utils.Utility;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.social.UMPlatformData;
import com.ww.wwhttputils.ResponseMsg;
import com.ww.wwhttputils.WWHttpRequestCompleteListener;
import com.ww.wwhttputils.WWHttpUtils;
import com.ww.wwutils.WWUitls;
import com.telvono.android.TelvoNoApp;

import java.util.HashMap;

/**
 * 新浪微博分享界面
 */
public class WW_WeiboUtil extends Activity implements IWeiboHandler.Response {

    /**
     * 微博开放平台注册应用时分配的App key
     */
    public static final String APP_KEY = "YOUR_WEIBO_APP_KEY";
    /**
     * 微博开放平台注册应用时分配的回调地址。
     */
    public static final String REDIRECT_URL = "http://callback.example/sns_login/callback/weibo";

    /**
     * Scope 是 OAuth2.0 授权机制中 authorize 接口的一个参数，多个权限用逗号分隔。
     */
    public static final String SCOPE = "email,direct_messages_read,direct_messages_write,"
            + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,"
            + "invitation_write";

    /**
     * IWeiboAPI 是第三方应用和微博客户端交互的接口
     */
    private IWeiboShareAPI mIWeiboShareAPI;

    /**
     * Share data read from the launching Intent; each one is null when its extra is missing.
     */
    private String pageUrl;
    private String text;
    private String title;
    /**
     * Set to this Activity in initWeiboSdk and used as the Context for the SDK and for token
     * storage.
     */
    private Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The share API has to exist before either branch below, because both branches use
        // mIWeiboShareAPI.
        this.initWeiboSdk();
        // A saved state means the Activity is being recreated. In that case the launching Intent
        // goes only to the SDK to deliver a response, and the share is not sent a second time. A
        // fresh start sends the share.
        if (savedInstanceState != null) {
            mIWeiboShareAPI.handleWeiboResponse(getIntent(), this);
        } else {
            initShareData();
        }
    }

    private void initWeiboSdk() {
        mActivity = this;
        // 创建微博分享接口实例
        mIWeiboShareAPI = WeiboShareSDK.createWeiboAPI(mActivity, APP_KEY);

        // 注册第三方应用到微博客户端
        mIWeiboShareAPI.registerApp();
    }

    private void initShareData() {
        //分享传递的参数
        title = getIntent().getStringExtra("title");
        text = getIntent().getStringExtra("text");
        // The poster passed below is null, so the message holds at most a text object and a
        // web-page object.
        pageUrl = getIntent().getStringExtra("pageUrl");

        //跳转到新浪微博分享
        sendMultiMessage(title, text, null, pageUrl);
    }

    private void sendMultiMessage(String title, String text, Bitmap poster, String pageUrl) {

        // 初始化微博的分享消息
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        // Each part is added only when its input is present: empty text adds no text object, a
        // null poster adds no image, and an empty pageUrl adds no web-page object. With all three
        // missing, the message is empty.
        if (!TextUtils.isEmpty(text)) {
            weiboMessage.textObject = getTextObj(text);
        }
        if (poster != null) {
            weiboMessage.imageObject = getImageObj(poster);
        }
        if (!TextUtils.isEmpty(pageUrl)) {
            weiboMessage.mediaObject = getWebpageObj(title, text, poster, pageUrl, text);
        }

        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // The current time in milliseconds becomes the request's transaction string.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;

        /**
         * 读取已保存的 AccessToken，没有时使用空字符串
         */
        AuthInfo authInfo = new AuthInfo(mActivity, APP_KEY, REDIRECT_URL, SCOPE);
        Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(mActivity.getApplicationContext());
        // readAccessToken can return null. In that case token stays "" instead of getToken being
        // called on null.
        String token = "";
        if (accessToken != null) {
            token = accessToken.getToken();
        }
        mIWeiboShareAPI.sendRequest(this, request, authInfo, token, new WeiboAuthListener() {

            @Override
            public void onWeiboException(WeiboException exception) {
                WWUitls.showToastWithMessage(WW_WeiboUtil.this, exception.getMessage().toString());
                finish();
            }

            @Override
            public void onComplete(Bundle bundle) {
                // The token parsed from the result bundle is saved, so later shares read it in
                // sendMultiMessage. The Activity is then closed by the report callbacks in
                // sendResultToServiece, not here.
                Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
                AccessTokenKeeper.writeAccessToken(mActivity, newToken);
                sendResultToServiece();
                WWUitls.showToastWithMessage(WW_WeiboUtil.this, "分享成功");
            }

            @Override
            public void onCancel() {
                // Cancelling and the exception path both show a toast and close the Activity at
                // once.
                WWUitls.showToastWithMessage(WW_WeiboUtil.this, "取消分享");
                finish();
            }
        });
    }

    /**
     * 创建文本消息对象。
     *
     * @return 文本消息对象。
     */
    private TextObject getTextObj(String text) {
        TextObject textObject = new TextObject();
        textObject.text = text;
        return textObject;
    }

    /**
     * 创建图片消息对象。
     *
     * @return 图片消息对象。
     */
    public ImageObject getImageObj(Bitmap bitmap) {
        ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(bitmap);
        return imageObject;
    }

    /**
     * 创建多媒体（网页）消息对象。
     *
     * @return 多媒体（网页）消息对象。
     */
    private WebpageObject getWebpageObj(String title, String description, Bitmap thumpBitmap, String actionUrl,
                                        String webpageDefaultText) {
        WebpageObject mediaObject = new WebpageObject();
        // A generated GUID identifies the web-page object. The description is set to empty, and a
        // thumbnail is added only when a bitmap is given, scaled with filtering to 200 by 200
        // pixels.
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = title;
        mediaObject.description = "";

        // 设置缩略图
        if (thumpBitmap != null) {
            mediaObject.setThumbImage(Bitmap.createScaledBitmap(thumpBitmap, 200, 200, true));
        }
        mediaObject.actionUrl = actionUrl;
        return mediaObject;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When the Weibo client returns to this running Activity, the new Intent carries its
        // result. The SDK decodes that result and calls onResponse.
        this.mIWeiboShareAPI.handleWeiboResponse(intent, this);
    }

    /**
     * Logs the analytics events and then, only for a logged-in user, posts the share record with
     * the current item_type and item_id. The Activity finishes on any non-null response or on any
     * request failure.
     */
    private void sendResultToServiece() {
        UMPlatformData umPlatformData = new UMPlatformData(UMPlatformData.UMedia.SINA_WEIBO, "user_id");
        MobclickAgent.onSocialEvent(this, umPlatformData);
        HashMap<String, String> map = new HashMap<String, String>();

        // Same mapping as the QQ share: "1", "2", "3" and "5" get names, and any other value
        // leaves the map empty. A null item_type would throw.
        if (TelvoNoApp.item_type.equals("1")) {
            map.put("name", "产品分享");
        }else if (TelvoNoApp.item_type.equals("2")) {
            map.put("name", "问题分享");
        }else if (TelvoNoApp.item_type.equals("3")) {
            map.put("name", "回答分享");
        } else if (TelvoNoApp.item_type.equals("5")) {
            map.put("name", "APP分享");
        }

        MobclickAgent.onEvent(WW_WeiboUtil.this, "shardId", map);
        if (WWUitls.isLogin(mActivity)) {
            //上报分享记录
            WWHttpUtils.requestShareAdd(mActivity, new WWHttpRequestCompleteListener() {
                @Override
                public void onRequestStart() {

                }

                @Override
                public void onRequestSuccess(ResponseMsg responseMsg) {
                    if (responseMsg != null) {
                        finish();
                    }
                }

                @Override
                public void onRequestFail(int code) {
                    finish();
                }
            }, TelvoNoApp.item_type, TelvoNoApp.item_id);
        }
    }

    /**
     * 处理微博客户端返回的分享结果。
     *
     * @param baseResp 微博响应数据对象
     */
    @Override
    public void onResponse(BaseResponse baseResp) {
        // Code 0 reports the share and shows a toast, and finishing is left to the report
        // callbacks. Cancel and failure show a toast and finish at once. Any other code does
        // nothing, and the Activity stays open.
        switch (baseResp.errCode) {
            case 0: // 成功
                sendResultToServiece();
                WWUitls.showToastWithMessage(WW_WeiboUtil.this, "分享成功");

                break;
            case 1: // 取消
                WWUitls.showToastWithMessage(WW_WeiboUtil.this, "取消分享");

                finish();
                break;
            case 2: // 失败
                WWUitls.showToastWithMessage(WW_WeiboUtil.this, "分享失败");
                finish();
                break;
            default:
                break;
        }
    }
}
