// Stand-in for the WeChat SDK (old openapi package): sign-in request and answer.
package com.tencent.mm.sdk.openapi;

public final class SendAuth {

    private SendAuth() {
    }

    public static class Req extends BaseReq {

        public String scope;
        public String state;

        @Override
        public int getType() {
            return 1;
        }
    }

    public static class Resp extends BaseResp {

        /** The authorisation code that the app trades for the user's identity. */
        public String token;
    }
}
