/*
 * Hosts a five-tab bottom bar, sends some tabs through a login check, reports page views to Umeng
 * analytics, and on startup offers an app update. onCreate registers two receivers, builds the
 * tabs, then calls getVersion. getVersion passes the server version to offerUpdate, which opens
 * the dialog in downloadPAK when the server version is newer. The enqueued download's id goes into
 * downloadId, and DownLoadBroadcastReceiver matches it against completion broadcasts to launch the
 * installer. Both receivers stay registered until onDestroy.
 */
package com.telvono.android;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.ww.wwhttputils.ResponseMsg;
import com.ww.wwhttputils.WWHttpRequestCompleteListener;
import com.ww.wwhttputils.WWHttpUtils;
import com.ww.wwutils.PreferencesUtil;
import com.ww.wwutils.WWScreenUtils;
import com.ww.wwutils.WWUitls;
import com.telvono.fragment.TelvoNoPersonalCenterFragment;
import com.telvono.fragment.TelvonoMarketFragment;
import com.telvono.fragment.TelvonoMessageFragment;
import com.telvono.fragment.TelvonoQAFragment;
import com.telvono.view.ReleaseTaskPopupWindow;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TelvonoMainActivity extends TelvonoActivity {

	// 主页数据
	private FragmentTabHost mTabHost;

	/**
	 * Static, so every instance shares it; each onCreate replaces it with a typeface loaded from
	 * the bundled asset font.
	 */
	public static Typeface mTypeface;// 字体

	private Context context;

	private String ttfPath = "fonts/Futura Condensed Medium.ttf";// 字体

	private ReleaseTaskPopupWindow releaseTaskPopupWindow;

	/**
	 * Starts true, so onCreate runs the version check; getVersion clears it once a response with
	 * result 1 arrives. As an instance field it does not carry over to a new activity instance.
	 */
	private boolean is_download = true; // 版本检查
	/**
	 * Holds the id from the latest enqueue and is 0 until then; the completion receiver installs
	 * only when a broadcast carries this id.
	 */
	private long downloadId; // 下载管理ID
	private DownLoadBroadcastReceiver broadcastReceiver; // 升级广播

	/**
	 * Reminder badge inside the fifth tab's indicator, assigned in initTabs and null before it
	 * runs.
	 */
	public ImageView mRemindImageView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		mTypeface = Typeface.createFromAsset(this.getAssets(), ttfPath);
		setContentView(R.layout.activity_main);

		// Must exist before registerBoradcastReceiver2, which registers this field.
		broadcastReceiver = new DownLoadBroadcastReceiver();
		registerBoradcastReceiver2();
		registerBoradcastReceiver();
		// Must run before the next check, because mTabHost is assigned inside initTabs.
		initTabs();

		// On a fresh start the current tab is 0, the first one added. The first page view is
		// logged here because tab 0's click listener logs only when switching from another tab.
		if (mTabHost.getCurrentTab() == 0) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("pageName", "云市页面");
			MobclickAgent.onEvent(TelvonoMainActivity.this, "pageAccessRate", map);
		}

		releaseTaskPopupWindow = new ReleaseTaskPopupWindow(this);

		if (is_download) {
			getVersion(); // 系统启动需检查是否需要下载
		}
	}

	/**
	 * On "close_login" it restarts this activity, then after 100 ms posts a tab switch through a
	 * Handler created on the receiver's thread. The switch goes to tab 1 when the is_upquestion
	 * extra is true and to tab 0 otherwise, with false as the default.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("close_login")) {

				startActivity(new Intent(TelvonoMainActivity.this, TelvonoMainActivity.class));

				boolean is_upquestion = intent.getBooleanExtra("is_upquestion", false);
				if (is_upquestion) {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {

							// 要执行的操作
							mTabHost.setCurrentTab(1);
						}
					}, 100);
				} else {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {

							// 要执行的操作
							mTabHost.setCurrentTab(0);

						}
					}, 100);
				}
			}
		}
	};

	private void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("close_login");
		context.registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	/**
	 * Tab indices 0 to 4 match specs "1" to "5". Custom click listeners replace the widget's own
	 * selection, so each listener must call setCurrentTab itself; tab 2's listener never does.
	 */
	private void initTabs() {
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);

		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

		View tab_1 = getLayoutInflater().inflate(R.layout.tab_yun_market, null);
		WWScreenUtils.initScale(tab_1);
		View tab_2 = getLayoutInflater().inflate(R.layout.tab_yun_question, null);
		WWScreenUtils.initScale(tab_2);
		View tab_3 = getLayoutInflater().inflate(R.layout.tab_yun_release, null);
		WWScreenUtils.initScale(tab_3);
		View tab_4 = getLayoutInflater().inflate(R.layout.tab_yun_medium, null);
		WWScreenUtils.initScale(tab_4);
		View tab_5 = getLayoutInflater().inflate(R.layout.tab_yun_message, null);
		WWScreenUtils.initScale(tab_5);

		mRemindImageView = (ImageView) tab_5.findViewById(R.id.remindImageView);

		// 建立tab页，
		mTabHost.addTab(mTabHost.newTabSpec("1").setIndicator(tab_1), TelvonoMarketFragment.class, null);
		mTabHost.addTab(mTabHost.newTabSpec("2").setIndicator(tab_2), TelvonoQAFragment.class, null);
		// No fragment class: this tab only shows an indicator, and its click opens the release
		// popup instead.
		mTabHost.addTab(mTabHost.newTabSpec("3").setIndicator(tab_3), null, null);
		mTabHost.addTab(mTabHost.newTabSpec("4").setIndicator(tab_4), TelvoNoPersonalCenterFragment.class, null);
		mTabHost.addTab(mTabHost.newTabSpec("5").setIndicator(tab_5), TelvonoMessageFragment.class, null);

		mTabHost.getTabWidget().setDividerDrawable(null);// 去除 分割线

		mTabHost.getTabWidget().getChildAt(0).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mTabHost.getCurrentTab() != 0) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("pageName", "云市页面");
					MobclickAgent.onEvent(TelvonoMainActivity.this, "pageAccessRate", map);
					mTabHost.setCurrentTab(0);
				}
			}

		});
		mTabHost.getTabWidget().getChildAt(1).setOnClickListener(new View.OnClickListener() {
			@Override

			public void onClick(View v) {
				if (mTabHost.getCurrentTab() != 1) {
					HashMap<String, String> map2 = new HashMap<String, String>();
					map2.put("pageName", "云知页面");
					MobclickAgent.onEvent(TelvonoMainActivity.this, "pageAccessRate", map2);

					HashMap<String, String> map = new HashMap<String, String>();
					map.put("type", "金融相关");
					MobclickAgent.onEvent(TelvonoMainActivity.this, "financialAndProducts", map);
					mTabHost.setCurrentTab(1);
				}
			}
		});
		mTabHost.getTabWidget().getChildAt(2).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Without a token the login screen opens with startActivity rather than for a
				// result, so no tab changes when it returns.
				if (TextUtils.isEmpty(PreferencesUtil.getToken(TelvonoMainActivity.this))) {
					startActivity(new Intent(context, TelvoNoLoginActivity.class));
					overridePendingTransition(R.anim.in, R.anim.in_);
				} else {
					if (mTabHost.getCurrentTab() != 2) {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("pageName", "发布页面");
						MobclickAgent.onEvent(TelvonoMainActivity.this, "pageAccessRate", map);
					}
					releaseTaskPopupWindow.ReleaseTask();
				}
			}
		});
		mTabHost.getTabWidget().getChildAt(3).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (TextUtils.isEmpty(PreferencesUtil.getToken(context))) {
					Intent loginIntent = new Intent(context,TelvoNoLoginActivity.class);
					// With request code 10009. onActivityResult switches on the result code, so
					// the login screen must return 3 for tab 3 to be selected.
					loginIntent.putExtra("tabHost", "3");//标记进入登录页面界面
					startActivityForResult(loginIntent, 10009);
					overridePendingTransition(R.anim.in, R.anim.in_);
				} else {
					if (mTabHost.getCurrentTab() != 3) {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("pageName", "我的云介页面");
						MobclickAgent.onEvent(TelvonoMainActivity.this, "pageAccessRate", map);
					}
					mTabHost.setCurrentTab(3);
				}
			}

		});
		mTabHost.getTabWidget().getChildAt(4).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The badge is hidden on every click of this tab, even when the user is sent to
				// log in.
				if (null != mRemindImageView) {
					mRemindImageView.setVisibility(View.INVISIBLE);
				}
				if (TextUtils.isEmpty(PreferencesUtil.getToken(context))) {
					Intent loginIntent = new Intent(context,TelvoNoLoginActivity.class);
					loginIntent.putExtra("tabHost", "4");//标记进入消息界面
					startActivityForResult(loginIntent, 10009);
					overridePendingTransition(R.anim.in, R.anim.in_);
				} else {
					if (mTabHost.getCurrentTab() != 4) {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("pageName", "消息页面");
						MobclickAgent.onEvent(TelvonoMainActivity.this, "pageAccessRate", map);
						// Both branches select tab 4; the only difference is that analytics are
						// logged when coming from another tab.
						mTabHost.setCurrentTab(4);
					} else
						mTabHost.setCurrentTab(4);
				}

			}
		});
	}

	/**
	 * Changes the badge only if the user is logged in and the view exists. When isVisible is true
	 * it shows the badge if either message count is above zero. With both counts at 0 it leaves
	 * the current state alone rather than hiding it; false always hides it.
	 */
	public void setRemindVisibility(Context context, boolean isVisible) {

		if (WWUitls.isLogin(context) && null != mRemindImageView) {

			if (isVisible) {
				if (TelvoNoApp.getSystemMsgCount() > 0 || TelvoNoApp.getUserMsgCount() > 0) {
					mRemindImageView.setVisibility(View.VISIBLE);
				}

			} else {
				mRemindImageView.setVisibility(View.INVISIBLE);
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// mBroadcastReceiver is set at construction, and broadcastReceiver in onCreate, so both
		// checks pass after a normal onCreate.
		if (mBroadcastReceiver != null) {
			unregisterReceiver(mBroadcastReceiver);
		}

		if (broadcastReceiver != null) {
			unregisterReceiver(broadcastReceiver);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only the result code is inspected, whatever the request code. For example, a login
		// screen returning 4 selects the message tab; any other value leaves the tab unchanged.
		switch (resultCode) {
		case 3: {
			mTabHost.setCurrentTab(3);
		}
			break;
		case 4: {
			mTabHost.setCurrentTab(4);
		}
			break;
		}
	}

	/**
	 * 版本检查
	 */
	private void getVersion() {
		// A null response, a result other than 1 or a null body ends the check silently. Request
		// start and failure callbacks do nothing, so a failed request also offers no update.
		WWHttpUtils.requestVersionIndex(context, new WWHttpRequestCompleteListener() {

					@Override
					public void onRequestSuccess(ResponseMsg responseMsg) {

						if (responseMsg == null) {
							return;
						}
						String data = responseMsg.getResponse();

						int type = responseMsg.getResult();
						if (type == 1 && data != null) {

							try {
								// Cleared before parsing, so a JSON error still counts as a
								// completed check.
								is_download = false;
								JSONObject obj = new JSONObject(data);
								// A missing "version_code" or "download_url" key throws
								// JSONException, which is caught and printed, and no update is
								// offered.
								int versionCode = WWUitls.string2Int(obj.getString("version_code"));

								final String url = obj.getString("download_url");

								offerUpdate(versionCode, url);

							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							return;
						}

					}

					@Override
					public void onRequestStart() {

					}

					@Override
					public void onRequestFail(int errorCode) {

					}

				});
	}

	/**
	 * 下载APK dialog
	 * 
	 * @param url
	 */
	private void downloadPAK(final String url) {

		// 显示提示信息
		new AlertDialog.Builder(context).setTitle("提示：").setMessage("检测APP有新版本,是否更新？").setNegativeButton("取消", null).setNeutralButton("更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				// 自动创建文件夹
				File folder = new File("telvono");
				if (!folder.exists()) {
					folder.mkdirs();
				}

				// 获取系统下载器
				DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

				// 下载的链接
				String apkUrl = url;

				DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkUrl));
				// Saves to Telvono.apk in a "telvono" directory under public external storage,
				// independent of the folder created above.
				request.setDestinationInExternalPublicDir("telvono", "Telvono.apk");
				request.setTitle("Telvono");
				request.setDescription("Yunjie更新下载");
				// The system notification stays visible while downloading and after completion.
				request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
				// 设置为可见和可管理
				request.setVisibleInDownloadsUi(true);
				// 设置下载的MIME类型
				request.setMimeType("application/vnd.android.package-archive");
				// 获取下载Id
				downloadId = downloadManager.enqueue(request); // **注：入队后会启动下载并且会执行返回一个下载ID
			}
		}).create().show();
	}

	/**
	 * 注册升级完成后的广播接收着。安装
	 */
	private void registerBoradcastReceiver2() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);

		// Receives every download-complete broadcast in the system; filtering happens in onReceive
		// by id.
		context.registerReceiver(broadcastReceiver, myIntentFilter);
	}

	/**
	 * 处理升级 完成后安装逻辑的广播
	 */
	private class DownLoadBroadcastReceiver extends BroadcastReceiver {

		@SuppressLint("NewApi")
		@Override
		public void onReceive(Context context, Intent intent) {
			/**
			 * 获取下载的id
			 */
			long myDwonloadID = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

			if (downloadId == myDwonloadID) {
				// 启动下载文件
				String serviceString = Context.DOWNLOAD_SERVICE;
				DownloadManager dManager=(DownloadManager) context.getSystemService(serviceString);
				Intent install = new Intent(Intent.ACTION_VIEW);
				Uri downloadFileUri = dManager.getUriForDownloadedFile(myDwonloadID);
				install.setDataAndType(downloadFileUri, "application/vnd.android.package-archive");
				// Lets startActivity run from the receiver's Context, which need not be an
				// Activity.
				install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(install);
			}
		}
	}

	/**
	 * 下载
	 * 
	 * @param serve
	 *            服务器版本
	 * @param place
	 *            下载地点
	 */
	private void offerUpdate(int serve, String place) {
		// Compares integer version codes. For example, a server version of 12 against an installed
		// 11 shows the dialog; 11 against 11 does nothing.
		int current = WWUitls.getAppVersionInt(context);
		if (serve > current) {
			downloadPAK(place);
		}
	}

}
