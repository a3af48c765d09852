/*
 * Drives a screen that switches between phone-and-password login and the first step of
 * registration, and also accepts sign-in through three third-party paths. Clicks land in onClick,
 * which reconfigures the same input fields for setType 1 or 2 and hands validation to
 * loginOrRegister. A successful login or snsLogin stores the session through PreferencesUtil, sets
 * a result for the caller and finishes. Third-party identities reach snsLogin from the QQ
 * listener, from onActivityResult for request 9009, and from FenoLoginReciver, which onCreate
 * registers and onDestroy unregisters. A TimeCount countdown disables the verification-code button
 * while a code request is recent.
 */
package com.telvono.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.ww.entity.UserInfo;
import com.ww.wwhttputils.ResponseMsg;
import com.ww.wwhttputils.WWHttpRequestCompleteListener;
import com.ww.wwhttputils.WWHttpUtils;
import com.ww.wwhttputils.WWJsonUtils;
import com.ww.wwutils.PreferencesUtil;
import com.ww.wwutils.WWScreenUtils;
import com.ww.wwutils.WWUitls;
import com.telvono.adapter.qq.WW_QQUtil;
import com.telvono.adapter.weibo.WW_WeibAuthActivity;
import com.telvono.android.wxapi.WW_WXUtils;
import com.telvono.view.SecondPopupWindow;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录
 */
public class TelvoNoLoginActivity extends TelvonoActivity implements View.OnClickListener {
	// 上下文
	private Context context;

	// 关闭
	private RelativeLayout btn_close;
	// 登陆按钮
	private TextView btn_login;
	// 注册按钮
	private TextView btn_regidter;

	// 登陆标识
	private ImageView image1;
	// 注册标识
	private ImageView image2;

	// 输入手机号码
	private EditText input_account;
	// 注册手机布局
	private RelativeLayout rl_get_verification;
	// 验证码
	private EditText input_verification;

	// 获取验证码
	private Button btn_get_verification;
	// 输入密码文字
	private TextView text_register_pwd;
	// 输入密码
	private EditText input_register_password;
	// 查看密码布局按钮
	private RelativeLayout btn_see_passward;
	// 查看密码按钮
	private Button btn_see;
	// 登陆按钮
	private Button login;
	// 忘记密码
	private TextView btn_forget_password;
	/**
	 * Value of the "tabHost" extra. When it is non-empty, it is turned into an int with
	 * WWUitls.string2Int and used as the result code after a successful login.
	 */
	private String tab_host;
	private TimeCount time;// 获取验证码倒计时

	// 查看密码标识符
	private boolean seePassward;

	/**
	 * Trimmed number sent with the last captcha request. loginOrRegister reads the field into its
	 * own local, so only getVerificationCode uses this field.
	 */
	private String phoneNumber;
	/**
	 * 1 means login mode and 2 means registration mode. The two tab headers set it, and
	 * loginOrRegister acts on these two values only.
	 */
	private int setType = 1;
	/**
	 * From the "is_retain" extra, false by default. When false, closing sends the "close_login"
	 * broadcast. When true, a successful login ends with result code 1002.
	 */
	private boolean is_retain;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// The receiver is registered before the layout is set, so it listens for the whole
		// lifetime that onDestroy ends with unregist.
		fenoLoginReciver = new FenoLoginReciver();
		fenoLoginReciver.registReciver();
		setContentView(R.layout.activity_login);
		// initViews must follow setContentView, and setOnClickListener must follow initViews,
		// because the listener wiring dereferences the fields that findViewById fills.
		initViews();
		setOnClickListener();

	}

	/**
	 * 初始化控件
	 */
	public void initViews() {

		// Both extras may be absent, which leaves tab_host null and is_retain false.
		tab_host = getIntent().getStringExtra("tabHost");
		is_retain = getIntent().getBooleanExtra("is_retain", false);
		WWScreenUtils.initScale(findViewById(R.id.root_view_layout));
		// 关闭
		btn_close = (RelativeLayout) findViewById(R.id.btn_close);
		// 登陆按钮
		btn_login = (TextView) findViewById(R.id.btn_login);
		// 注册按钮
		btn_regidter = (TextView) findViewById(R.id.btn_regidter);

		// 登陆标识
		image1 = (ImageView) findViewById(R.id.image1);
		// 注册标识
		image2 = (ImageView) findViewById(R.id.image2);

		// 输入手机号码
		input_account = (EditText) findViewById(R.id.input_account);
		// 注册手机布局
		rl_get_verification = (RelativeLayout) findViewById(R.id.rl_get_verification);
		// 验证码
		input_verification = (EditText) findViewById(R.id.input_verification);

		// 获取验证码
		btn_get_verification = (Button) findViewById(R.id.btn_get_verification);
		// 输入密码文字
		text_register_pwd = (TextView) findViewById(R.id.text_register_pwd);
		// 输入密码
		input_register_password = (EditText) findViewById(R.id.input_register_password);
		// 查看密码布局按钮
		btn_see_passward = (RelativeLayout) findViewById(R.id.btn_see_passward);
		// 查看密码按钮
		btn_see = (Button) findViewById(R.id.btn_see);
		// 登陆按钮
		login = (Button) findViewById(R.id.login);
		// 忘记密码
		btn_forget_password = (TextView) findViewById(R.id.btn_forget_password);

	}

	/**
	 * 控件添加监听事件
	 */
	private void setOnClickListener() {
		// 关闭
		btn_close.setOnClickListener(this);
		// 登陆按钮
		btn_login.setOnClickListener(this);
		// 注册按钮
		btn_regidter.setOnClickListener(this);
		// 获取验证码
		btn_get_verification.setOnClickListener(this);
		// 查看密码布局按钮
		btn_see_passward.setOnClickListener(this);
		// 登陆按钮
		login.setOnClickListener(this);
		// 忘记密码
		btn_forget_password.setOnClickListener(this);
	}

	/**
	 * 按键点击事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back acts like the close button without the countdown reset. It may broadcast
		// close_login, finishes with the slide animation, and returns true so the default back
		// handling does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!is_retain) {
				Intent mIntent = new Intent("close_login");
				sendBroadcast(mIntent);
			}
			finish();
			overridePendingTransition(R.anim.in_, R.anim.out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_get_verification:
				getVerificationCode();
				break;
			case R.id.btn_see_passward:
				// Flip first, then apply. true shows plain text through
				// HideReturnsTransformationMethod, and false masks it again. Only the password
				// field changes.
				seePassward = !seePassward;
				if (seePassward) {// 查看密码
					btn_see.setBackgroundResource(R.drawable.btn_show_password);// 圆圈背景图
					input_register_password
							.setTransformationMethod(HideReturnsTransformationMethod.getInstance());// 显示密码
				} else {
					btn_see.setBackgroundResource(R.drawable.btn_show_password_off_xxh);// 圆圈背景图
					input_register_password
							.setTransformationMethod(PasswordTransformationMethod.getInstance());// 隐藏密码
				}
				break;
			/* 关闭 */
			case R.id.btn_close:
				// 停止获取验证码
				if (time != null) {
					time.cancel();
					btn_get_verification.setText("");
					btn_get_verification
							.setBackgroundResource(R.drawable.log_get_verification);// 获取验证码背景
				}
				// The caller gets close_login only when it did not ask to keep itself.
				if (!is_retain) {
					Intent mIntent = new Intent("close_login");
					sendBroadcast(mIntent);
				}
				finish();
				overridePendingTransition(R.anim.in_, R.anim.out);
				break;
			/* 登陆 */
			case R.id.btn_login:
				// Login mode clears both inputs, hides the code row and the visibility toggle, and
				// shows forgot-password. Unlike the register tab, it leaves any running countdown
				// alone.
				setType = 1;
				btn_login.setTextColor(context.getResources().getColor(
						R.color.text_color_blue));
				btn_regidter.setTextColor(context.getResources().getColor(
						R.color.text_color_gray));
				image1.setVisibility(View.VISIBLE);
				image2.setVisibility(View.INVISIBLE);
				input_account.setHint(context.getResources().getString(
						R.string.put_num));
				text_register_pwd.setText(context.getResources().getString(
						R.string.passward));
				input_register_password.setHint(context.getResources()
						.getString(R.string.put_passward));
				input_account.setText("");
				input_register_password.setText("");
				rl_get_verification.setVisibility(View.GONE);
				btn_see_passward.setVisibility(View.GONE);
				login.setText(context.getResources().getString(R.string.login));
				btn_forget_password.setVisibility(View.VISIBLE);
				break;
			/* 注册 */
			case R.id.btn_regidter:
				// Register mode also cancels any countdown, makes the code button clickable again
				// and clears the code field.
				setType = 2;
				// 停止获取验证码
				if (time != null) {
					time.cancel();
					btn_get_verification.setClickable(true);
					btn_get_verification.setText("");
					btn_get_verification
							.setBackgroundResource(R.drawable.log_get_verification);// 获取验证码背景

				}
				input_verification.setText("");
				btn_login.setTextColor(context.getResources().getColor(
						R.color.text_color_gray));
				btn_regidter.setTextColor(context.getResources().getColor(
						R.color.text_color_blue));
				image1.setVisibility(View.INVISIBLE);
				image2.setVisibility(View.VISIBLE);
				input_account.setHint(context.getResources().getString(
						R.string.register_hit_number));
				text_register_pwd.setText(context.getResources().getString(
						R.string.register_pwa));
				input_register_password.setHint(context.getResources()
						.getString(R.string.register_hit_pwa));
				input_account.setText("");
				input_register_password.setText("");
				rl_get_verification.setVisibility(View.VISIBLE);
				btn_see_passward.setVisibility(View.VISIBLE);
				login.setText(context.getResources().getString(
						R.string.next_step));
				btn_forget_password.setVisibility(View.GONE);
				break;
			// No result is handled in this branch. In this class, the only follow-up for this path
			// is the feno_action_wx_auth_success broadcast that FenoLoginReciver handles.
			case R.id.weixin: {
				WW_WXUtils.loginWithWeiXin(context);
			}
				break;

			case R.id.qq: {
				WW_QQUtil.loginWithQQ(this, new IUiListener() {
					@Override
					public void onError(UiError error) {
					}

					@Override
					public void onComplete(Object response) {
						// ret 0 with a non-empty openid starts snsLogin with type "1". A JSON
						// error is printed, and error or cancel callbacks do nothing.
						try {
							JSONObject object = (JSONObject) response;
							if (object.has("ret")
									&& object.getInt("ret") == 0) {
								if (object.has("openid")) {
									String openId = object.getString("openid");
									if (!TextUtils.isEmpty(openId)) {
										snsLogin("1", openId);
									}
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onCancel() {
					}
				});
			}
				break;

			case R.id.sinaweibo: {
				Intent intent = new Intent(context,
						WW_WeibAuthActivity.class);
				// Request code 9009 is matched in onActivityResult, which then reads the "uid"
				// extra.
				startActivityForResult(intent, 9009);
			}
				break;
			/* 登陆 注册 下一步 */
			case R.id.login:

				// Validation and any request start first. The countdown is then reset whether or
				// not validation passed, so the code button is clickable again after every tap.
				loginOrRegister(setType);

				if (time != null) {
					time.cancel();
					btn_get_verification.setClickable(true);
					btn_get_verification.setText("");
					btn_get_verification
							.setBackgroundResource(R.drawable.log_get_verification);// 获取验证码背景
				}

				break;
			/* 忘记密码 */
			case R.id.btn_forget_password:
				// Both inputs are cleared before leaving, so returning from password recovery
				// shows an empty form.
				input_account.setText("");
				input_register_password.setText("");
				context.startActivity(new Intent(context,
						TelvoNoFindPassward.class));
				break;
		}
	}

	/**
	 * 第三方登录接口
	 *
	 * @param sns_type 第三方号码tape
	 * @param sns_id   第三方身份id
	 */
	private void snsLogin(final String sns_type, final String sns_id) {
		// Result 1 with a body that has an "id" means the account is bound: the session is saved
		// like a phone login, without the phone number, and the screen finishes. With no "id", a
		// UserInfo flagged isSnsLogin and carrying the id and type goes to
		// SecondPopupWindow.SecondRegister. Other results and failures are silent.
		WWHttpUtils.requestSnsLogin(context,
				new WWHttpRequestCompleteListener() {

					@Override
					public void onRequestStart() {

					}

					@Override
					public void onRequestSuccess(ResponseMsg responseMsg) {

						if (responseMsg.getResult() == 1
								&& responseMsg.getResponse() != null) {

							try {
								JSONObject object = new JSONObject(
										responseMsg.getResponse());
								if (object.has("id")) {
									UserInfo userInfo = WWJsonUtils
											.getTokenJsonUtil(responseMsg.getResponse());

									// 保存token
									PreferencesUtil.cleanToken(context);
									PreferencesUtil.saveToken(context,
											userInfo.getToken());
									// 保存userid
									PreferencesUtil.saveUserId(context,
											userInfo.getId());
									// 保存登入用户类型
									PreferencesUtil.saveSnsType(context,
											userInfo.getSns_type());
									// 保存是否验证信息
									PreferencesUtil.saveVerifyInfo(context,
											userInfo.getVerify_status());
									// 保存是否绑定邮箱
									PreferencesUtil.saveIsEmailConfimed(
											TelvoNoLoginActivity.this,
											userInfo.getIs_email_confimed());

									// Both setResult calls can run, and the later one wins. With
									// tab_host "2" and is_retain true, the caller receives 1002.
									if (!TextUtils.isEmpty(tab_host)) {
										setResult(WWUitls
												.string2Int(tab_host));
									}
									if (is_retain) {
										Intent data = new Intent();
										TelvoNoLoginActivity.this.setResult(1002, data);
									}
									finish();
									overridePendingTransition(R.anim.in_,
											R.anim.out);

								} else {
									UserInfo userInfo = new UserInfo();
									userInfo.isSnsLogin = true;
									userInfo.setSns_id(sns_id);
									userInfo.setSns_type(sns_type);
									SecondPopupWindow second = new SecondPopupWindow(
											TelvoNoLoginActivity.this.context,
											userInfo, tab_host);
									second.SecondRegister();

								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

					}

					@Override
					public void onRequestFail(int errorCode) {

					}
				}, sns_type, sns_id, null);

	}

	/**
	 * 获取验证码
	 */
	private void getVerificationCode() {
		// An empty or invalid number toasts and returns before any timer or request. A valid one
		// starts the countdown before sending the request with type "1", so the button stays
		// locked even if the request then fails.
		phoneNumber = input_account.getText().toString().trim();
		if (!TextUtils.isEmpty(phoneNumber)) {
			if (!WWUitls.phone(phoneNumber)) {
				WWUitls.showToastWithMessage(context,
						context.getResources().getString(R.string.err_number));
				return;
			} else {
				// 60000 ms at 1000 ms steps. Each call makes a new TimeCount, whose constructor
				// makes the button unclickable, so no second tap can reach here until the
				// countdown ends or is cancelled.
				time = new TimeCount(60000, 1000);
				time.start();
				WWHttpUtils.requestTaskGetCaptcha(context,
						new WWHttpRequestCompleteListener() {

							@Override
							public void onRequestStart() {

							}

							@Override
							public void onRequestSuccess(ResponseMsg responseMsg) {
								String data = responseMsg.getResponse();
								String message = responseMsg.getMessage();

								// Only a result other than 1, or a null body, shows the server's
								// message. Success shows nothing to the user.
								if ((responseMsg.getResult() == 1)
										&& (data != null)) {
									String test_captcha = WWJsonUtils
											.getCaptchaJsonUtil(data);
									if (!TextUtils.isEmpty(test_captcha)) {
									}

								} else {

									WWUitls.showToastWithMessage(
											TelvoNoLoginActivity.this.context
													.getApplicationContext(),
											message);
								}
							}

							@Override
							public void onRequestFail(int errorCode) {

							}
						}, phoneNumber, "1");
			}

		} else {
			WWUitls.showToastWithMessage(context, context.getResources()
					.getString(R.string.null_number));
			return;
		}
	}

	/**
	 * 判断输入是否合法
	 *
	 * @param type 状态标识
	 */
	private void loginOrRegister(int type) {

		// 输入手机号码
		UserInfo userinfo = new UserInfo();
		// The checks run in order: number present, number format, captcha present (register only),
		// password present, then length. The first failure toasts and returns. After trim, a 5- or
		// 33-character password fails and 6 to 32 passes.
		String phoneNumber = input_account.getText().toString().trim();

		String password =input_register_password.getText().toString().trim();
		String verification = input_verification.getText().toString().trim();
		if (!TextUtils.isEmpty(phoneNumber)) {

			if (!WWUitls.phone(phoneNumber)) {// 手机验证
				WWUitls.showToastWithMessage(context,
						context.getResources().getString(R.string.err_number));
				return;
			} else {
				userinfo.setMobile(phoneNumber);

				if ((type == 2) && TextUtils.isEmpty(verification)) {// 注册验证码
					WWUitls.showToastWithMessage(context, context
							.getResources().getString(R.string.null_verification));
					return;
				}
				// The captcha is set in login mode too, where it may be empty.
				userinfo.setCaptcha(verification);

				if (!TextUtils.isEmpty(password)) {

					if ((password.length() < 6) || (password.length() > 32)) {// 注册密码
						WWUitls.showToastWithMessage(context, context
								.getResources().getString(R.string.err_max_password));
						return;
					}
					userinfo.setPassword(password);

					switch (type) {

					case 1:// 登录
						WWHttpUtils.requestUserLogin(context,
								new WWHttpRequestCompleteListener() {

									@Override
									public void onRequestStart() {

									}

									@Override
									public void onRequestSuccess(
											ResponseMsg responseMsg) {

										if (responseMsg != null) {
											String data = responseMsg
													.getResponse();
											String message = responseMsg
													.getMessage();
											int status = responseMsg.getResult();

											// Status 1 with a body saves the session, including
											// the phone number, sets the result and finishes. Any
											// other status toasts the server message. A null
											// responseMsg or a transport failure gives no
											// feedback.
											if ((status == 1) && (data != null)) {

												UserInfo userInfo = WWJsonUtils
														.getTokenJsonUtil(data);

												// 保存token
												PreferencesUtil.cleanToken(
														TelvoNoLoginActivity.this.context);
												PreferencesUtil.saveToken(
														TelvoNoLoginActivity.this.context,
														userInfo.getToken());
												// 保存userid
												PreferencesUtil.saveUserId(
														TelvoNoLoginActivity.this.context,
														userInfo.getId());
												// 保存是否验证信息
												PreferencesUtil
														.saveVerifyInfo(
																TelvoNoLoginActivity.this.context,
																userInfo.getVerify_status());
												// 保存登入用户类型
												PreferencesUtil
														.saveSnsType(
																TelvoNoLoginActivity.this.context,
																userInfo.getSns_type());
												// 保存手机号码
												PreferencesUtil
														.savePhoneNumber(
																TelvoNoLoginActivity.this.context,
																phoneNumber);
												// 保存是否绑定邮箱
												PreferencesUtil
														.saveIsEmailConfimed(
																TelvoNoLoginActivity.this,
																userInfo.getIs_email_confimed());
												// As in snsLogin, when both conditions hold, the
												// later setResult(1002) replaces the tab_host code.
												if (!TextUtils.isEmpty(tab_host)) {
													setResult(WWUitls
															.string2Int(tab_host));
												}
												if (is_retain) {
													Intent data1 = new Intent();
													// Unlike snsLogin, the 1002 result here carries
													// is_refresh = true.
													data1.putExtra(
															"is_refresh",
															true);
													TelvoNoLoginActivity.this.setResult(1002, data1);
												}

												finish();
												overridePendingTransition(
														R.anim.in_, R.anim.out);

											} else {
												WWUitls.showToastWithMessage(context, message);
												return;
											}
										}
									}

									@Override
									public void onRequestFail(int errorCode) {

									}

								}, phoneNumber, password);
						break;

					case 2:// 注册

						// Registration sends no request from here. The validated mobile, captcha
						// and password go to SecondPopupWindow for the next step.
						SecondPopupWindow second = new SecondPopupWindow(
								context, userinfo,tab_host);
						second.SecondRegister();
						break;
					}
				} else {
					WWUitls.showToastWithMessage(context, context.getResources()
							.getString(R.string.null_password));
					return;
				}

			}

		} else {
			WWUitls.showToastWithMessage(context, context.getResources()
					.getString(R.string.null_number));
			return;
		}
	}

	/**
	 * The format indices %1$s to %3$s take the app id, the secret and the received token as the
	 * authorization code. On result 1, the "unionid" field, not openid, is passed to snsLogin with
	 * type "2".
	 */
	private void getUserOpenId(String token) {

		String url = String.format(
				"https://api.weixin.qq.com/sns/oauth2/access_token?appid=%1$s&secret=%2$s&code=%3$s&grant_type=authorization_code",
				"YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET", token);

		WWHttpUtils.requestWXUserInfo(context,
				new WWHttpRequestCompleteListener() {
					@Override
					public void onRequestStart() {

					}

					@Override
					public void onRequestSuccess(ResponseMsg responseMsg) {
						if (responseMsg.getResult() == 1) {
							try {
								JSONObject object = new JSONObject(
										responseMsg.getResponse());
								if (object.has("unionid")) { // 获取微信用户惟一识别码
									String openid = object
											.getString("unionid");
									if (!TextUtils.isEmpty(openid)) {
										snsLogin("2", openid);
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onRequestFail(int errorCode) {

					}
				}, url);
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// resultCode is not checked, so any returned intent for 9009 with a non-empty "uid" starts
		// snsLogin with type "3".
		if (requestCode == 9009 && data != null) {
			String uid = data.getStringExtra("uid");
			if (!TextUtils.isEmpty(uid)) {
				snsLogin("3", uid);
			}
		}

	}

	/**
	 * Created and registered in onCreate, and read in onDestroy to unregister.
	 */
	FenoLoginReciver fenoLoginReciver;

	class FenoLoginReciver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String action = intent.getAction();
				if (!TextUtils.isEmpty(action)) {
					// Only this action is acted on, and its "token" extra is passed on as the
					// authorization code.
					if (action.equals("feno_action_wx_auth_success")) {
						String token = intent.getStringExtra("token");
						getUserOpenId(token);
					}
				}
			}

		}

		public void registReciver() {
			IntentFilter filter = new IntentFilter();
			filter.addAction("feno_action_wx_auth_success");
			// From API 33, registerReceiver accepts an export flag. RECEIVER_NOT_EXPORTED stops
			// other apps from delivering this action.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				registerReceiver(this, filter);
			}
		}

		/**
		 * unregisterReceiver throws if the receiver is not registered, so this is called once,
		 * from onDestroy.
		 */
		public void unregist() {
			unregisterReceiver(this);
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (fenoLoginReciver != null) {
			fenoLoginReciver.unregist();
		}
	}

	/**
	 * 验证码倒计时
	 */
	private class TimeCount extends CountDownTimer {
		/**
		 * The button is disabled and greyed at construction, before start, so getVerificationCode
		 * locks it as soon as the timer exists.
		 */
		public TimeCount(long millisInFuture, long countDownInterval) {// 60000,1000
			super(millisInFuture, countDownInterval);
			btn_get_verification.setClickable(false);
			btn_get_verification
					.setBackgroundResource(R.drawable.fillet_btn_grey);// 获取验证码背景

		}

		@Override
		public void onFinish() {
			// Restores the idle button. This never runs after cancel, which is why the click
			// handlers do the same reset themselves.
			btn_get_verification.setClickable(true);
			btn_get_verification.setText("");
			btn_get_verification
					.setBackgroundResource(R.drawable.log_get_verification);// 获取验证码背景

		}

		@Override
		public void onTick(long millisUntilFinished) {
			btn_get_verification.setBackgroundResource(R.drawable.input_countdown);// 获取验证码倒计时背景
			// Whole seconds by integer division, so 42500 ms remaining shows "42秒".
			btn_get_verification.setText(millisUntilFinished / 1000 + "秒");

		}

	}

}
