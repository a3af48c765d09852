package com.telvono.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ww.entity.AnswerInfo;
import com.ww.wwhttputils.ResponseMsg;
import com.ww.wwhttputils.WWApiConfig;
import com.ww.wwhttputils.WWHttpRequestCompleteListener;
import com.ww.wwhttputils.WWHttpUtils;
import com.ww.wwutils.WWUitls;
import com.telvono.view.DialogReport;

/**
 * 分享设置参数
 * 
 */
public class ShareSetParameter extends TelvonoActivity {
	/**
	 * Item kind: 1 the app, 2 a task, 3 a question, 4 an answer. Any other value leaves pageWebUrl
	 * null, so no channel setter sends content except setClipboard, which passes null.
	 */
	private int type;
	private Context context;
	private Bitmap bitmap;
	private String goodsName;
	private String last_trend;
	private String pageWebUrl;

	private String item_id;
	/**
	 * Code sent with the favorite and report calls: "2" for questions, "3" for answers. Types 1
	 * and 2 leave it null.
	 */
	private String item_type;

	/**
	 * Callbacks from the caller. Each setter stores one and calls it at once, so the getters only
	 * return the callback that was last set.
	 */
	private WeiXinFriend weiXinFriend;
	private WeiXinFriends weiXinFriends;
	private Web web;
	private QQ qq;
	private Clipboard clipboard;

	// 调用微信好友设置参数的接口
	public interface WeiXinFriend {
		void SetWeiXinFriend(int shareType, String title, Bitmap bitmap,
				String content, String url);
	}

	// 调用微信朋友圈设置参数的接口
	public interface WeiXinFriends {
		void SetWeiXinFriends(int shareType, String title, Bitmap bitmap,
				String content, String url);
	}

	// 调用Web设置参数的接口
	public interface Web {
		void SetWeb(String string, String urlTitle, Bitmap bitmap, String url);
	}

	// 调用QQ好友设置参数的接口
	public interface QQ {
		void SetQQ(int shareType, String title, Bitmap bitmap, String content,
				String url);
	}

	// 调用复制粘贴板设置参数的接口
	public interface Clipboard {
		void SetClipboard(String url);
	}

	public ShareSetParameter() {
	}

	/**
	 * 分享APP
	 */
	public ShareSetParameter(Context context, int type) {
		// type = 1
		this.type = type;
		this.context = context;
		// The same bundled icon is the thumbnail for every share. The app link carries no item id.
		bitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.icon_shard);
		pageWebUrl = WWApiConfig.ShareURL + "share/show_app";
	}

	/**
	 * 分享任务、问题或回答
	 * 
	 * @param task_id
	 *            分享对象Id
	 */
	public ShareSetParameter(Context context, int type, String task_id,
			String goodsName, String last_trend) {
		// type = 2 任务， type=3 问题 type =4 回答
		this.type = type;
		this.context = context;
		this.item_id = task_id;
		this.goodsName = goodsName;
		this.last_trend = last_trend;
		bitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.icon_shard);
		// The landing URL ends with the item id. For example, type 3 with id "57" gives ShareURL +
		// "share/show_question/57".
		if (type == 2) {
			pageWebUrl = WWApiConfig.ShareURL + "share/show_task/" + task_id;
		} else if (type == 3) {
			this.item_type = "2";
			pageWebUrl = WWApiConfig.ShareURL + "share/show_question/"
					+ task_id;
		} else if (type == 4) {
			this.item_type = "3";
			pageWebUrl = WWApiConfig.ShareURL + "share/show_answer/" + task_id;
		}
	}

	// -------------------------------微信好友-----------------------------
	public WeiXinFriend getWeiXinFriend() {
		return weiXinFriend;
	}

	public void setWeiXinFriend(WeiXinFriend weiXinFriend) {
		this.weiXinFriend = weiXinFriend;
		// The argument must be non-null because it is called at once. Every branch passes 2 as
		// shareType.
		if (type == 1) {
			weiXinFriend.SetWeiXinFriend(2, "云介理财，让理财师价值无限！ ", bitmap, "我正在使用云介理财APP，产品丰富返佣快，知识齐全有内涵，实属业界良心！推荐你也试试",
					pageWebUrl);
		} else if (type == 2) {
			weiXinFriend
					.SetWeiXinFriend(2, goodsName, bitmap, last_trend, pageWebUrl);
		} else if (type == 3) {
			weiXinFriend
					.SetWeiXinFriend(2, goodsName, bitmap, last_trend, pageWebUrl);
		} else if (type == 4) {
			// Answer text longer than 150 characters is cut: a 200-character answer becomes its
			// first 150 characters plus "...", 153 in all. The field itself is overwritten, so a
			// later setQq on this object gets the shortened text. last_trend must be non-null for
			// type 4 because length() is called on it.
			if (last_trend.length() > 150) {
				last_trend = last_trend.substring(0, 150) + "...";
			}
			weiXinFriend
					.SetWeiXinFriend(2, goodsName, bitmap, last_trend, pageWebUrl);
		}
	}

	// ------------------------------微信朋友圈-----------------------------
	public WeiXinFriends getWeiXinFriends() {
		return weiXinFriends;
	}

	public void setWeiXinFriends(WeiXinFriends weiXinFriends) {
		this.weiXinFriends = weiXinFriends;
		// Moments posts get an empty description for every type; only the title, thumbnail and
		// link differ.
		if (type == 1) {
			weiXinFriends.SetWeiXinFriends(2, "云介理财，让理财师价值无限！", bitmap, "",
					pageWebUrl);
		} else if (type == 2) {
			// 任务
			weiXinFriends.SetWeiXinFriends(2, goodsName, bitmap, "", pageWebUrl);
		} else if (type == 3) {
			// 问题
			weiXinFriends.SetWeiXinFriends(2, goodsName, bitmap, "", pageWebUrl);
		} else if (type == 4) {
			// 回答
			weiXinFriends.SetWeiXinFriends(2, goodsName, bitmap, "", pageWebUrl);
		}
	}

	// ------------------------------Web-----------------------------
	public Web getWeb() {
		return web;
	}

	public void setWeb(Web web) {
		this.web = web;
		// Web sharing passes no bitmap or url to the callback; the link is embedded in the message
		// text instead.
		if (type == 1) {
			web.SetWeb(
					"云介理财 ",
					"我正在使用云介理财APP，理财师一站式综合服务平台，终极业界良心！推荐你也试试，猛戳下载：http://www.share-site.example/share/show_app",
					null, null);
		} else if (type == 2) {
			// For a task, the summary follows the name with no separator, then a space and the
			// link: name "A", summary "B" and URL "U" give "AB U".
			web.SetWeb(goodsName, goodsName + last_trend + " " + pageWebUrl,
					null, null);
		} else if (type == 3) {
			web.SetWeb(goodsName, goodsName + " " + pageWebUrl, null, null);
		} else if (type == 4) {
			web.SetWeb(goodsName, goodsName + " " + pageWebUrl, null, null);
		}
	}

	// ------------------------------QQ-----------------------------
	public QQ getQq() {
		return qq;
	}

	public void setQq(QQ qq) {
		this.qq = qq;
		// Same content as setWeiXinFriend, except for the fixed app text and that answer text is
		// not cut to 150 characters here.
		if (type == 1) {
			qq.SetQQ(2, "云介理财，让理财师价值无限！ ", bitmap, "我正在使用云介理财APP，产品丰富返佣快，知识齐全有内涵！快来和我一起吧",
					pageWebUrl);
		} else if (type == 2) {
			qq.SetQQ(2, goodsName, bitmap, last_trend, pageWebUrl);
		} else if (type == 3) {
			qq.SetQQ(2, goodsName, bitmap, last_trend, pageWebUrl);
		} else if (type == 4) {
			qq.SetQQ(2, goodsName, bitmap, last_trend, pageWebUrl);
		}
	}

	// ------------------------------复制链接-----------------------------
	public Clipboard getClipboard() {
		return clipboard;
	}

	public void setClipboard(Clipboard clipboard) {
		this.clipboard = clipboard;
		// Only the page URL is copied, and it is built the same way for every type.
		clipboard.SetClipboard(pageWebUrl);
	}

	/**
	 * 回答收藏 问题回答收藏
	 */
	public void collectionAnswer() {
		// 请求网络
		WWHttpUtils.requestUserFavoriteAdd(context,
				new WWHttpRequestCompleteListener() {
					@Override
					public void onRequestSuccess(ResponseMsg responseMsg) {
						// The favorite counts as added only when the result is 1 and data is
						// present; the global is_favorite then becomes "1" for other screens. A
						// null response or onRequestFail shows nothing.
						if (responseMsg != null) {
							String dataString = responseMsg.getResponse();
							String Message = responseMsg.getMessage();
							int result = responseMsg.getResult();
							if (result == 1 && dataString != null) {
								TelvoNoApp.is_favorite = "1";
								WWUitls.showToastWithMessage(context, "收藏成功");
							} else {
								WWUitls.showToastWithMessage(context, Message);
							}
						}
					}

					@Override
					public void onRequestStart() {
					}

					@Override
					public void onRequestFail(int responseCode) {
					}
				}, item_type, item_id);
	}

	/**
	 * 取消回答收藏 取消问题回答收藏
	 */
	public void cancleCollectionAnswer() {
		// 请求网络
		WWHttpUtils.requestUserFavoriteRemove(context,
				new WWHttpRequestCompleteListener() {
					@Override
					public void onRequestSuccess(ResponseMsg responseMsg) {
						// Same success rule as collectionAnswer, but it resets the global
						// is_favorite to "0".
						if (responseMsg != null) {
							String dataString = responseMsg.getResponse();
							String Message = responseMsg.getMessage();
							int result = responseMsg.getResult();
							if (result == 1 && dataString != null) {
								TelvoNoApp.is_favorite = "0";
								WWUitls.showToastWithMessage(context, "取消收藏成功");
							} else {
								WWUitls.showToastWithMessage(context, Message);
							}
						}
					}

					@Override
					public void onRequestStart() {
					}

					@Override
					public void onRequestFail(int responseCode) {
					}
				}, item_type, item_id);
	}

	/**
	 * 举报
	 */
	public void report(String type) {

		// The dialog reports the item fixed at construction, using item_type and item_id.
		DialogReport dialogReport = new DialogReport(context, this.item_type,
				this.item_id);
		dialogReport.show();
	}

	/**
	 * 修改回答
	 */
	public void modifyAnswer(AnswerInfo answerInfo) {
		// context must be an Activity because it is cast to start the edit screen. The result
		// comes back to that Activity's onActivityResult with request code 1002.
		Intent intent = new Intent(context, TelvoNoCommitAnswerActivity.class);
		intent.putExtra("answerInfo", answerInfo);
		((Activity) context).startActivityForResult(intent, 1002);
	}

	/**
	 * 是否禁止转载问题
	 */
	public void prohibitReprint(final String is_copyright) {
		// 请求网络
		WWHttpUtils.requestQuestionTAC(context,
				new WWHttpRequestCompleteListener() {
					@Override
					public void onRequestSuccess(ResponseMsg responseMsg) {
						if (responseMsg != null) {
							String dataString = responseMsg.getResponse();
							String Message = responseMsg.getMessage();
							int result = responseMsg.getResult();
							if (result == 1 && dataString != null) {
								// Any value other than "1" stores "0". The toast appears only when
								// reprinting is forbidden.
								if ("1".equals(is_copyright)) {
									TelvoNoApp.is_copyright = "1";
									WWUitls.showToastWithMessage(context,
											"未获得你的授权，任何第三方不得转载。");
								} else {
									TelvoNoApp.is_copyright = "0";
								}

								// The broadcast carries the flag just stored on TelvoNoApp under
								// the action "is_copyright", so receivers read the global value.
								Intent mIntent = new Intent("is_copyright");
								mIntent.putExtra("is_copyright",
										TelvoNoApp.is_copyright);
								context.sendBroadcast(mIntent);
							} else {
								WWUitls.showToastWithMessage(context, Message);
							}
						}
					}

					@Override
					public void onRequestStart() {
					}

					@Override
					public void onRequestFail(int responseCode) {
					}
				}, item_id, is_copyright);

	}

	/**
	 * 删除回答
	 */
	public void deleteAnswer(final String answer_id) {
		// The request runs only after the user confirms. The confirm label is on the negative
		// button; the neutral cancel button has no listener, so it only dismisses the dialog.
		new AlertDialog.Builder(context)
				.setTitle("提示：")
				.setMessage("是否确认要删除本回答")
				.setNegativeButton("确认",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// 删除回答
								WWHttpUtils
										.requestQuestionDeleteAnswer(
												context,
												new WWHttpRequestCompleteListener() {
													@Override
													public void onRequestSuccess(
															ResponseMsg responseMsg) {
														if (responseMsg != null) {
															String dataString = responseMsg
																	.getResponse();
															String Message = responseMsg
																	.getMessage();
															int status = responseMsg
																	.getResult();
															if (status == 1
																	&& dataString != null) {
																WWUitls.showToastWithMessage(
																		context,
																		"删除成功");

																// Deleting reuses the "is_copyright" action but adds
																// a dele_answer extra set to true, so receivers of
																// that action must check which extra is present.
																Intent mIntent = new Intent(
																		"is_copyright");
																mIntent.putExtra(
																		"dele_answer",
																		true);
																context.sendBroadcast(mIntent);
															} else {
																WWUitls.showToastWithMessage(
																		context,
																		Message);
															}
														}
													}

													@Override
													public void onRequestStart() {
													}

													@Override
													public void onRequestFail(
															int responseCode) {
													}
												}, answer_id);
							}
						}).setNeutralButton("取消", null).create().show();
	}
}
