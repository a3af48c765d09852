/*
 * Builds WeChat SDK requests and sends each one through a newly created and registered API
 * instance. Login sends an auth request with the userinfo scope and a fixed state string. Both
 * share methods wrap an image or webpage object in a WXMediaMessage. sendMessage then sets the
 * text, a scaled thumbnail, a unique transaction and the target scene.
 */
package com.telvono.android.wxapi;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

/**
 * 微信登录与分享。scene为0时发给好友，为1时发到朋友圈；结果由WXEntryActivity接收
 */
public class WW_WXUtils {

	/** 缩略图边长，微信要求缩略图不超过32K **/
	private static final int THUMB_SIZE = 150;

	private static void sendReq(Context context, BaseReq req) {
		IWXAPI api = WXAPIFactory.createWXAPI(context, WXValues.WX_APP_ID, true);
		api.registerApp(WXValues.WX_APP_ID);
		api.sendReq(req);
	}

	public static void loginWithWeiXin(Context context) {
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		// WeChat returns the state with the auth response, so the receiver can match it to this
		// request.
		req.state = "telvono_wx_login";
		sendReq(context, req);
	}

	public static void sendImageMessageToWeiXin(Context context, int scene, Bitmap bitmap, String title,
			String description) {
		WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bitmap));
		sendMessage(context, scene, "img", msg, title, description, bitmap);
	}

	public static void sendWebMessageToWeiXin(Context context, int scene, String title, String description,
			String webUrl, Bitmap bitmap) {
		WXMediaMessage msg = new WXMediaMessage(new WXWebpageObject(webUrl));
		sendMessage(context, scene, "webpage", msg, title, description, bitmap);
	}

	private static void sendMessage(Context context, int scene, String type, WXMediaMessage msg, String title,
			String description, Bitmap bitmap) {
		msg.title = title;
		msg.description = description;
		// The thumbnail is scaled to a 150×150 square whatever the source aspect ratio, so a
		// non-null bitmap is needed for both image and webpage shares.
		msg.setThumbImage(Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true));

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The type prefix plus current millis, for example "webpage" followed by the time, keeps
		// transactions unique and shows the message kind in the response.
		req.transaction = type + System.currentTimeMillis();
		req.message = msg;
		// Any scene value other than 1 goes to a chat session.
		req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		sendReq(context, req);
	}
}
