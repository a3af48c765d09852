/*
 * Starts Weibo single sign-on as soon as it is created and has no layout of its own. The SDK
 * reports to one listener. On a valid session the token is saved through AccessTokenKeeper and the
 * uid is returned as the "uid" extra with RESULT_OK. An invalid session, a cancel or an error
 * shows a toast and leaves the default result. Every branch calls finish, so the screen closes
 * however authorization ends.
 */
package com.telvono.adapter.weibo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.ww.wwutils.WWUitls;

/**
 * 新浪微博授权登录界面，授权成功后把uid返回给登录界面（请求码9009）
 */
public class WW_WeibAuthActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AuthInfo authInfo = new AuthInfo(this, WW_WeiboUtil.APP_KEY, WW_WeiboUtil.REDIRECT_URL, WW_WeiboUtil.SCOPE);
        new SsoHandler(this, authInfo).authorize(new WeiboAuthListener() {

            @Override
            public void onComplete(Bundle bundle) {
                Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(bundle);
                // A response that parses but does not form a valid session is reported as a
                // failure instead of being returned.
                if (token.isSessionValid()) {
                    // 保存token，分享时复用
                    AccessTokenKeeper.writeAccessToken(WW_WeibAuthActivity.this, token);
                    Intent data = new Intent();
                    data.putExtra("uid", token.getUid());
                    // The result is set before finish so that it reaches the caller.
                    setResult(RESULT_OK, data);
                } else {
                    WWUitls.showToastWithMessage(WW_WeibAuthActivity.this, "授权失败");
                }
                finish();
            }

            @Override
            public void onCancel() {
                WWUitls.showToastWithMessage(WW_WeibAuthActivity.this, "取消授权");
                finish();
            }

            @Override
            public void onWeiboException(WeiboException exception) {
                WWUitls.showToastWithMessage(WW_WeibAuthActivity.this, exception.getMessage());
                finish();
            }
        });
    }
}
