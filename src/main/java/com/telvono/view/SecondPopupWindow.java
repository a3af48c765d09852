/*
 * Shows a full-screen registration popup that collects a nickname and an email, validates them and
 * submits them with the supplied UserInfo. SecondRegister builds and shows the popup and wires its
 * three controls to onClick. A valid register tap fills userInfo and calls Register. Register's
 * success callback stores the returned session data in preferences, sets a result on the hosting
 * Activity, closes the popup and finishes that Activity. tabHost decides which result code the
 * caller receives.
 */
package com.telvono.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ww.entity.UserInfo;
import com.ww.wwhttputils.ResponseMsg;
import com.ww.wwhttputils.WWHttpRequestCompleteListener;
import com.ww.wwhttputils.WWHttpUtils;
import com.ww.wwhttputils.WWJsonUtils;
import com.ww.wwutils.PreferencesUtil;
import com.ww.wwutils.WWScreenUtils;
import com.ww.wwutils.WWUitls;
import com.telvono.android.R;
import com.telvono.android.TelvoNoWebViewActivity;

public class SecondPopupWindow implements View.OnClickListener{
	private Context context;
	private View registerView;
	private PopupWindow popupWindow;
	private EditText input_nickname;
	private EditText input_email;
	private Button btn_register;
	private RelativeLayout btn_close2;
	private TextView telvono_protocal;
	private DisplayMetrics dm;
	private UserInfo userInfo;
	private String tabHost;
	
	/**
	 * The context must be an Activity, because the success path casts it to set a result and
	 * finish. onClick changes userInfo in place.
	 */
	public SecondPopupWindow(Context context,UserInfo userInfo,String tabHost){
		this.context = context;
		this.userInfo = userInfo;
		this.tabHost = tabHost;
		this.dm = context.getResources().getDisplayMetrics();
	}
	
	public void SecondRegister(){
		// 获取LayoutInflater实例
		registerView = LayoutInflater.from(context).inflate(
				R.layout.activity_register, null);
		// 创建PopupWindow实例,LayoutParams.MATCH_PARENT分别是宽度和高度
		popupWindow = new PopupWindow(registerView,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.setBackgroundDrawable(new BitmapDrawable(context
				.getResources(), Bitmap.createBitmap(dm.widthPixels,
				dm.heightPixels, Config.ALPHA_8)));
		// 设置窗体显示动画效果
		popupWindow.setAnimationStyle(R.style.popupAnimation);

		// 设置自适应
		WWScreenUtils.initScale(registerView);

		btn_close2 = (RelativeLayout) registerView
				.findViewById(R.id.btn_close2);
		btn_close2.setOnClickListener(this);
		input_nickname = (EditText) registerView
				.findViewById(R.id.input_nickname);
		input_email= (EditText) registerView
				.findViewById(R.id.input_email);
		btn_register = (Button) registerView
				.findViewById(R.id.btn_register);
		btn_register.setOnClickListener(this); 
		telvono_protocal = (TextView) registerView
				.findViewById(R.id.telvono_protocal);
		telvono_protocal.setOnClickListener(this);
		// 打开弹出窗体
		popupWindow.showAtLocation(btn_close2, Gravity.CENTER, 0, 0);
	}
	@Override
	public void onClick(View v) {
		String email;
		String nickname;
		switch (v.getId()) {
		case R.id.btn_close2:
			popupWindow.dismiss();
			break;
		case R.id.btn_register:
			// Both fields are trimmed, so input made only of spaces counts as empty.
			nickname = input_nickname.getText().toString().trim();
			email = input_email.getText().toString().trim();

			if (TextUtils.isEmpty(nickname)) {
				WWUitls.showToastWithMessage(context, context
						.getResources().getString(R.string.null_nickname));
				break;
			}
			// The nickname is stored before the email is checked, so it stays on userInfo even if
			// the email is then rejected.
			userInfo.setNickname(nickname);
			// An email is required. Empty input shows one prompt and input failing WWUitls.isEmail
			// shows another; only a valid address reaches Register.
			if (!TextUtils.isEmpty(email)) {
				if(!WWUitls.isEmail(email)){
					WWUitls.showToastWithMessage(context, context
							.getResources().getString(R.string.err_email));
					break;
				}
				userInfo.setEmail(email);
				Register();
			} else {
				WWUitls.showToastWithMessage(context, context
						.getResources().getString(R.string.null_email));
				break;
			}
			
			break;
		case R.id.telvono_protocal:
			Intent intent = new Intent(context,
					TelvoNoWebViewActivity.class);
			// The title and a relative path to a local page are passed to the web view screen as
			// extras.
			intent.putExtra("title_text", "示例平台用户注册协议");
			// 本地静态html地址
			intent.putExtra("url", "webview/register_contract.html");
			context.startActivity(intent);
			break;
		}

	}
	
	/**
	 * Sends userInfo through WWHttpUtils.requestUserRegister. The start and failure callbacks are
	 * empty, so a failed request shows nothing to the user.
	 */
	private void Register(){
		WWHttpUtils.requestUserRegister(context,
				new WWHttpRequestCompleteListener() {
					@Override
					public void onRequestSuccess(ResponseMsg responseMsg) {
						if (responseMsg == null)
							return;
						String response = responseMsg.getResponse();
						String message = responseMsg.getMessage();
						int result = responseMsg.getResult();
						// Success needs both result 1 and a non-null response body; any other
						// reply shows the server's message instead.
						if (result == 1 && response != null) {
							UserInfo usrInfo = WWJsonUtils
									.getTokenJsonUtil(response);
							// The old token is cleared first, then the new token, SNS type, mobile
							// number and user id parsed from the response are saved.
							PreferencesUtil
									.cleanToken(context);
							PreferencesUtil.saveToken(
									context, usrInfo.getToken());
							PreferencesUtil.saveSnsType(context,
									usrInfo.getSns_type());
							PreferencesUtil.savePhoneNumber(
									context, usrInfo.getMobile());
							PreferencesUtil.saveUserId(
									context, usrInfo.getId());
							// A non-empty tabHost is converted by WWUitls.string2Int and used as
							// the result code, with no data attached.
							if(!TextUtils.isEmpty(tabHost)){
								((Activity) context).setResult(WWUitls.string2Int(tabHost));
							} else {
								// 刷新我的
								Intent data = new Intent();
								// Without a tabHost the caller receives result code 1002 with is_refresh true.
								data.putExtra("is_refresh", true);
								((Activity) context).setResult(1002, data);
							}
							
							// The popup is dismissed before the Activity finishes, and the result
							// set above goes to the caller when it finishes.
							popupWindow.dismiss();
							WWUitls.showToastWithMessage(
									context,
									"欢迎来到云娘世界(^。^)y-~~ ，请注意查收验证邮件哦！");
							((Activity) context).finish();
						} else {
							WWUitls.showToastWithMessage(
									context, message);
						}
					}

					@Override
					public void onRequestFail(int errorcode) {
						
					}

					@Override
					public void onRequestStart() {
						
					}
					 
				}, userInfo);
	}

}
