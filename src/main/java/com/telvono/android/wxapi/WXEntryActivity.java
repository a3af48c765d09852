/*
 * Receives results that the WX SDK delivers back to the app and turns them into a broadcast, a
 * toast and analytics events. onCreate and onNewIntent hand each intent to the API object, which
 * calls onReq or onResp on this activity. Auth results send the token out in a broadcast; other
 * results, such as shares, show a toast and, on success, reportShareSuccess logs MobclickAgent
 * events from the share context held in static TelvoNoApp fields and records the share on the
 * server for logged-in users. Every result that reaches onResp closes the activity.
 */
package com.telvono.android.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.social.UMPlatformData;
import com.ww.wwhttputils.ResponseMsg;
import com.ww.wwhttputils.WWHttpRequestCompleteListener;
import com.ww.wwhttputils.WWHttpUtils;
import com.ww.wwutils.WWUitls;
import com.telvono.android.TelvoNoApp;

import java.util.HashMap;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, WXValues.WX_APP_ID, true);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent keeps getIntent() pointing at the newest delivery.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		// Every request type falls to the empty default, so incoming requests are ignored.
		switch (req.getType()) {
		default:
			break;
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		String result;
		if (SendAuth.Resp.class.isInstance(resp)) {
			SendAuth.Resp authResp = (SendAuth.Resp) resp;
			// Only a successful auth broadcasts the token; a cancelled or denied auth just
			// finishes without notice.
			if (authResp.errCode == BaseResp.ErrCode.ERR_OK) {
				Intent intent = new Intent("feno_action_wx_auth_success");
				intent.putExtra("token", authResp.token);
				sendBroadcast(intent);
			}
			finish();

		} else {

			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				result = "发送成功";
				reportShareSuccess();

				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				result = "发送取消";
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				result = "认证失败";
				break;
			default:
				result = "发送返回";
				break;
			}
			Toast.makeText(this, "" + result, Toast.LENGTH_LONG).show();
			finish();
		}

	}

	// 微信分享成功回调
	private void reportShareSuccess() {

		// 区分分享到朋友圈还是好友
		if (TelvoNoApp.isWeiXinFriends == 0) {

			// isWeiXinFriends 0 logs a circle share and 1 a friends share; any other value logs no
			// social event.
			UMPlatformData umData = new UMPlatformData(
					UMPlatformData.UMedia.WEIXIN_CIRCLE,
					"user_id");
			MobclickAgent.onSocialEvent(this, umData);

		} else if (TelvoNoApp.isWeiXinFriends == 1) {

			UMPlatformData umData = new UMPlatformData(
					UMPlatformData.UMedia.WEIXIN_FRIENDS,
					"user_id");
			MobclickAgent.onSocialEvent(this, umData);

		}

		// 友盟统计类型事件
		HashMap<String, String> shardName = new HashMap<String, String>();
		// Types 1, 2, 3 and 5 get a name; any other type, such as 4, still sends the event, with
		// an empty map.
		if (TelvoNoApp.item_type.equals("1")) {
			shardName.put("name", "产品分享");

		} else if (TelvoNoApp.item_type.equals("2")) {

			shardName.put("name", "问题分享");

		} else if (TelvoNoApp.item_type.equals("3")) {

			shardName.put("name", "回答分享");

		} else if (TelvoNoApp.item_type.equals("5")) {

			shardName.put("name", "APP分享");

		}

		// 友盟统计
		MobclickAgent.onEvent(this, "shardId", shardName);

		// 已登录时上报分享记录
		if (WWUitls.isLogin(this)) {

			WWHttpUtils.requestShareAdd(this,
					new WWHttpRequestCompleteListener() {

						@Override
						public void onRequestSuccess(ResponseMsg responseMsg) {

							if (responseMsg != null) {

								String responses = responseMsg.getResponse();
								String message = responseMsg.getMessage();
								int result = responseMsg.getResult();

								// The server message is shown when the result is not 1 or the body
								// is null; the start and failure callbacks do nothing. onResp
								// finishes this activity right after this method returns, so the
								// toast uses the application context rather than the activity.
								if (result != 1 || responses == null) {
									WWUitls.showToastWithMessage(WXEntryActivity.this
											.getApplicationContext(), message);
								}
							}
						}

						@Override
						public void onRequestStart() {

						}

						@Override
						public void onRequestFail(int errorCode) {

						}
					}, TelvoNoApp.item_type, TelvoNoApp.item_id);
		}

	}
}
