// Stand-in for the Weibo SDK: a share succeeds at once and comes back to the sharing activity's onNewIntent.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public final class WeiboShareSDK {

    private static final String ERR_CODE = "_weibo_resp_errcode";

    private WeiboShareSDK() {
    }

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboShareAPI() {

            @Override
            public boolean registerApp() {
                return true;
            }

            /** Weibo answers errCode 0 with a new intent to the sharing activity, on the main thread. */
            @Override
            public boolean sendRequest(final Activity activity, SendMultiMessageToWeiboRequest request,
                                       AuthInfo authInfo, String token, WeiboAuthListener listener) {
                // The request, auth info, token and listener are ignored and nothing reaches
                // Weibo; the SDK hands the message to the Weibo client, whose answer may be a
                // cancel or a failure.
                final Intent answer = new Intent(activity, activity.getClass()).putExtra(ERR_CODE, 0);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        new Instrumentation().callActivityOnNewIntent(activity, answer);
                    }
                });
                return true;
            }

            @Override
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
                if (intent == null || !intent.hasExtra(ERR_CODE)) {
                    return false;
                }
                BaseResponse resp = new BaseResponse();
                resp.errCode = intent.getIntExtra(ERR_CODE, 0);
                handler.onResponse(resp);
                return true;
            }
        };
    }
}
