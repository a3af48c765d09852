// Stand-in for the WeChat SDK (old openapi package): WeChat answers each request at once, as the account that a setting names.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * sendReq starts the app's own <package>.wxapi.WXEntryActivity with the answer, as WeChat does;
 * handleIntent there hands it to the handler. A sign-in answers errCode 0 with the code set to
 * the account that the system property telvono.sns.account names (default 10001); a share
 * answers errCode 0.
 */
public final class WXAPIFactory {

    private static final String KIND = "_wxapi_resp_kind";
    private static final String ERR_CODE = "_wxapi_resp_errcode";
    private static final String TOKEN = "_wxapi_sendauth_resp_token";

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new Api(context);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new Api(context);
    }

    private static final class Api implements IWXAPI {

        private final Context context;

        Api(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            Intent answer = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity")
                    .putExtra(ERR_CODE, BaseResp.ErrCode.ERR_OK);
            if (req instanceof SendAuth.Req) {
                answer.putExtra(KIND, "auth").putExtra(TOKEN, System.getProperty("telvono.sns.account", "10001"));
            } else {
                answer.putExtra(KIND, "message");
            }
            if (!(context instanceof Activity)) {
                answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(answer);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            String kind = intent == null ? null : intent.getStringExtra(KIND);
            if (kind == null) {
                return false;
            }
            BaseResp resp;
            if (kind.equals("auth")) {
                SendAuth.Resp auth = new SendAuth.Resp();
                auth.token = intent.getStringExtra(TOKEN);
                resp = auth;
            } else {
                resp = new SendMessageToWX.Resp();
            }
            resp.errCode = intent.getIntExtra(ERR_CODE, BaseResp.ErrCode.ERR_OK);
            handler.onResp(resp);
            return true;
        }
    }
}
