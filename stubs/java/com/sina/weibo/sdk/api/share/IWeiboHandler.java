// Stand-in for the Weibo SDK: receivers of what Weibo sends back to the app.
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {

    interface Response {
        void onResponse(BaseResponse baseResp);
    }
}
