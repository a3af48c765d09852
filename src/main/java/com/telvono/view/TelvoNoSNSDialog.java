/*
 * A share sheet dialog that sends an item through the WeChat, Weibo and QQ helpers or the
 * clipboard, and for questions and answers also offers favorite, report, edit, reprint and delete
 * actions. Each constructor records what is shared and writes the item type, and for two of them
 * the item id, into static fields on TelvoNoApp. onCreate builds a ShareSetParameter chosen by
 * shard and shows extra rows by item_type and by whether the signed-in user owns the item. A click
 * dismisses the dialog and hands the action to shareSetParameter, passing a callback that performs
 * the actual send.
 */
package com.telvono.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ww.entity.AnswerInfo;
import com.ww.wwutils.PreferencesUtil;
import com.ww.wwutils.WWScreenUtils;
import com.ww.wwutils.WWUitls;
import com.telvono.adapter.qq.WW_QQUtil;
import com.telvono.adapter.weibo.WW_WeiboUtil;
import com.telvono.android.R;
import com.telvono.android.ShareSetParameter;
import com.telvono.android.TelvoNoApp;
import com.telvono.android.TelvoNoLoginActivity;
import com.telvono.android.wxapi.WW_WXUtils;

/**
 * 分享弹出框
 */
public class TelvoNoSNSDialog extends AlertDialog implements View.OnClickListener{
	private Context context;
	/**
	 * 1 to 4 choose which ShareSetParameter constructor onCreate uses.
	 */
	private int shard;
	private RelativeLayout sns_item_6, sns_item_7, sns_item_8, sns_item_9, sns_item_10;
	private String task_id;
	private AnswerInfo answerInfo;
	private String item_id;
	private String item_type;
	private String question,answer,goodsName,last_trend;
	private TextView shard_title;
	private String userId;
	private View view_line;
	private ShareSetParameter shareSetParameter;

	//赏金分享调用
	public TelvoNoSNSDialog(Context context, int shard, String task_id, String goodsName, String last_trend) {
		super(context, R.style.sns_share_dialog);
		this.context = context;
		this.shard = shard;
		this.task_id = task_id;
		TelvoNoApp.item_id = task_id;
		TelvoNoApp.item_type = "1";

		this.goodsName = goodsName;
		this.last_trend = last_trend;
		// The context must be an Activity; the Weibo and QQ branches launch from
		// getOwnerActivity().
		setOwnerActivity((Activity)context);
	}

	/**
	 * item_type decides the title and which extra rows onCreate shows; userId is compared with the
	 * signed-in user to decide ownership.
	 */
	public TelvoNoSNSDialog(Context context, int shard,String item_type, String item_id,String userId, String question,String answer,AnswerInfo answerInfo) {
		super(context, R.style.sns_share_dialog);
		setOwnerActivity((Activity)context);
		this.context = context;
		TelvoNoApp.item_type = item_type;
		TelvoNoApp.item_id = item_id;

		this.item_type = item_type;
		this.item_id = item_id;
		this.userId = userId;
		this.shard = shard;

		this.question = question;
		this.answer = answer;
		this.answerInfo = answerInfo;
	}

	public TelvoNoSNSDialog(Context context, int shard) {
		super(context, R.style.sns_share_dialog);
		this.context = context;
		this.shard = shard;
		// Only the item type is written here, so the static TelvoNoApp.item_id keeps whatever
		// value an earlier dialog stored.
		TelvoNoApp.item_type = "5";

		setOwnerActivity((Activity)context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_sns_share);
		if(shard==1){
			shareSetParameter = new ShareSetParameter(context,shard);
		}else if(shard==2){
			shareSetParameter = new ShareSetParameter(context,shard, task_id, goodsName, last_trend);
		}else if(shard==3){
		    // Shards 3 and 4 pass the same arguments and differ only in the shard value.
		    shareSetParameter = new ShareSetParameter(context,shard,item_id,question,answer);
		}else if(shard==4){
			shareSetParameter = new ShareSetParameter(context,shard,item_id,question,answer);
		}
		// Scaling runs after setContentView so the inflated views exist.
		WWScreenUtils.initScale(findViewById(R.id.root_view_layout));
		shard_title=(TextView) findViewById(R.id.shard_title);
		view_line=findViewById(R.id.view_line);
		findViewById(R.id.sns_close_btn).setOnClickListener(this);
		findViewById(R.id.sns_cancel_view).setOnClickListener(this);
		/*微信分享*/
		findViewById(R.id.sns_item_1).setOnClickListener(this);
		/*朋友圈*/
		findViewById(R.id.sns_item_2).setOnClickListener(this);
		/*微博*/
		findViewById(R.id.sns_item_3).setOnClickListener(this);
		/*QQ*/
		findViewById(R.id.sns_item_4).setOnClickListener(this);
		/*剪贴板*/
		findViewById(R.id.sns_item_5).setOnClickListener(this);
		sns_item_6 = (RelativeLayout) findViewById(R.id.sns_item_6);
		sns_item_7 = (RelativeLayout) findViewById(R.id.sns_item_7);
		sns_item_8 = (RelativeLayout) findViewById(R.id.sns_item_8);
		sns_item_9 = (RelativeLayout) findViewById(R.id.sns_item_9);
		sns_item_10 = (RelativeLayout) findViewById(R.id.sns_item_10);

		sns_item_6.setOnClickListener(this);
		sns_item_7.setOnClickListener(this);
		sns_item_8.setOnClickListener(this);
		sns_item_9.setOnClickListener(this);
		sns_item_10.setOnClickListener(this);
		// The reprint row icon reflects the static is_copyright flag, "1" meaning on.
		if ("1".equals(TelvoNoApp.is_copyright)) {
			sns_item_9.getChildAt(0).setBackgroundResource(R.drawable.btn_forbid_on);
		}else{
			sns_item_9.getChildAt(0).setBackgroundResource(R.drawable.btn_forbid_off_xxh);
		}
		// Question: the favorite row is shown, and the report row only when the signed-in user is
		// not the given userId.
		if("2".equals(item_type)){
			shard_title.setVisibility(View.VISIBLE);
			shard_title.setText("分享问题");
			if ("1".equals(TelvoNoApp.is_favorite)) {
				sns_item_6.getChildAt(0).setBackgroundResource(R.drawable.btn_mark_on_xxh);
			} else {
				sns_item_6.getChildAt(0).setBackgroundResource(R.drawable.btn_off_xxh);
			}
			sns_item_7.getChildAt(0).setBackgroundResource(R.drawable.btn_forbid_question_off_xxh);
			view_line.setVisibility(View.VISIBLE);
			sns_item_6.setVisibility(View.VISIBLE);
			
			if(!PreferencesUtil.getUserId(context).equals(userId)){
				sns_item_7.setVisibility(View.VISIBLE);
			}
		}else if("3".equals(item_type)){
			shard_title.setVisibility(View.VISIBLE);
			shard_title.setText("分享回答");
			 if ("1".equals(TelvoNoApp.is_favorite)) {
				sns_item_6.getChildAt(0).setBackgroundResource(R.drawable.btn_mark_on_xxh);
			 }else {
				 sns_item_6.getChildAt(0).setBackgroundResource(R.drawable.btn_mark_off_xxh);
			 }
		    view_line.setVisibility(View.VISIBLE);
			sns_item_6.setVisibility(View.VISIBLE);
			if(PreferencesUtil.getUserId(context).equals(userId)){
				sns_item_8.setVisibility(View.VISIBLE);
				sns_item_9.setVisibility(View.VISIBLE);
				sns_item_10.setVisibility(View.VISIBLE);
			}else{
				sns_item_7.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Dismissing first means every action, including a login redirect, runs after the sheet
		// has closed.
		dismiss();
		switch (v.getId()) {
			/*微信分享*/
			case R.id.sns_item_1:
			//调用工具类中的分享方法，获取页面中的数据传进来
			shareSetParameter.setWeiXinFriend(new ShareSetParameter.WeiXinFriend() {
				@Override
				public void SetWeiXinFriend(int shareType, String title, Bitmap bitmap, String description, String pageWebUrl) {
					// shareType 1 sends an image and 2 a web page; scene 0 goes to a single chat,
					// and the static isWeiXinFriends records 0 for the web share.
					if(shareType==1){
						WW_WXUtils.sendImageMessageToWeiXin(context, 0, bitmap, title, description);
					}else if(shareType==2){
						TelvoNoApp.isWeiXinFriends = 0;
						WW_WXUtils.sendWebMessageToWeiXin(context, 0, title, description, pageWebUrl, bitmap);
					}
				}
			});
			break;
			/*朋友圈*/
			case R.id.sns_item_2:

			shareSetParameter.setWeiXinFriends(new ShareSetParameter.WeiXinFriends() {
				@Override
				public void SetWeiXinFriends(int shareType, String title, Bitmap bitmap, String description, String pageWebUrl) {
					// Same as the friend branch but with scene 1, with isWeiXinFriends set to 1
					// for the web share.
					if(shareType==1){
						WW_WXUtils.sendImageMessageToWeiXin(context, 1, bitmap, title, description);
					}else if(shareType==2){
						TelvoNoApp.isWeiXinFriends = 1;
						WW_WXUtils.sendWebMessageToWeiXin(context, 1, title, description, pageWebUrl, bitmap);
					}
				}
			});
			break;

			/*微博*/
			case R.id.sns_item_3:

			shareSetParameter.setWeb(new ShareSetParameter.Web() {
				@Override
				public void SetWeb(String title, String description, Bitmap bitmap, String url) {
						// The Weibo activity gets the title, description and page URL as extras;
						// the bitmap is not passed.
						Intent intent = new Intent(getOwnerActivity(), WW_WeiboUtil.class);
						intent.putExtra("title", title);
						intent.putExtra("text", description);
						intent.putExtra("pageUrl", url);
						getOwnerActivity().startActivity(intent);
				}
			});


			break;
			/*QQ*/
			case R.id.sns_item_4:
			shareSetParameter.setQq(new ShareSetParameter.QQ() {
				@Override
				public void SetQQ(int shareType, String title, Bitmap bitmap, String description, String pageWebUrl) {

					if(shareType==1) {

						// The image share sends only the bitmap; the text-and-image share adds
						// title, description and page URL.
						WW_QQUtil.sendImageMessageToQQ(getOwnerActivity(), bitmap, null, null);

					}else if(shareType==2) {
						WW_QQUtil.sendImageTextMessageToQQ(getOwnerActivity(), title, description, bitmap, pageWebUrl, null);

					}
				}
			});
			break;
			/*剪贴板*/
		case R.id.sns_item_5:
			
			shareSetParameter.setClipboard(new ShareSetParameter.Clipboard() {
				@Override
				public void SetClipboard( String pageWebUrl) {
					// Uses the older android.text.ClipboardManager, storing the page URL and
					// showing a toast.
					ClipboardManager clipboard= (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
					clipboard.setText(pageWebUrl);
					WWUitls.showToastWithMessage(context, "链接复制成功");

				}
			});
			
			break;
		case R.id.sns_item_6://收藏
			// Without a stored token the login screen is opened for result 1002 with is_retain
			// true, and nothing is favorited.
			if(TextUtils.isEmpty(PreferencesUtil.getToken(context))) {
				Intent intent = new Intent(context, TelvoNoLoginActivity.class);
				intent.putExtra("is_retain", true);
				((Activity) context).startActivityForResult(intent,1002);
				((Activity) context).overridePendingTransition(R.anim.in, R.anim.in_);
				return;
			}
			// Toggles on the static is_favorite flag: "1" cancels the favorite, any other value
			// adds one.
			if ("1".equals(TelvoNoApp.is_favorite)) {//已收藏，点击后取消收藏
				shareSetParameter.cancleCollectionAnswer();
			}else {
				shareSetParameter.collectionAnswer();
			}
			break;
		 case R.id.sns_item_7:
			 if (TextUtils.isEmpty(PreferencesUtil.getToken(context))){
				 Intent intent = new Intent(context, TelvoNoLoginActivity.class);
				 intent.putExtra("is_retain", true);
				 ((Activity)context).startActivityForResult(intent,1002);
				 ((Activity)context).overridePendingTransition(R.anim.in, R.anim.in_);
				 return;
			 }

			 // Reporting also needs a token, and sends the item type so question and answer
			 // reports are told apart.
			 shareSetParameter.report(item_type);
			 break;
		 case R.id.sns_item_8:
			 shareSetParameter.modifyAnswer(answerInfo);
			 break;
		 case R.id.sns_item_9:

			 // Sends the opposite of the current flag: "1" sends "0", any other value sends "1".
			 if ("1".equals(TelvoNoApp.is_copyright)){
				 shareSetParameter.prohibitReprint("0");
			 }else{
				 shareSetParameter.prohibitReprint("1");
			 }

			 break;
		 case R.id.sns_item_10:
			 // Deletion is keyed by the item id given to the question and answer constructor.
			 shareSetParameter.deleteAnswer(item_id);
			 break;
		 default:
			 break;
		 }
	}
}
