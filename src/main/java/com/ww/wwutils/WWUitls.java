/*
 * Static helpers shared by the screens: lenient string-to-number parsing that yields 0 on failure,
 * scaling of money and counts by the ten-thousand and hundred-million units, formatting of
 * Unix-second timestamps, input validation, login and verification checks against PreferencesUtil,
 * and dialogs that send the user to the login, verification or email screens. The dialogs read the
 * stored login and verification state either when they are shown or when a button is pressed, so
 * they reflect the latest saved values.
 */
package com.ww.wwutils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.widget.Toast;

import com.telvono.android.TelvoNoAuthenticationActiviry;
import com.telvono.android.TelvoNoEmailVerificationActivity;
import com.telvono.android.TelvoNoLoginActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 常用的静态工具方法：数字和时间的转换与格式化、金额单位、格式校验、登录与认证状态、对话框和提示等。
 * 时间戳均为字符串形式的Unix秒数。
 */
public class WWUitls {

	/** 万 */
	private static final double WAN = 10000;
	/** 亿 */
	private static final double YI = 100000000;

	// ************************** 数字转换 **************************

	/**
	 * 字符串转int，为空或格式不对时返回0
	 */
	public static int string2Int(String str) {
		// Calling trim on null throws, and so does parseInt on "1.5" or on "3000000000"; every
		// such case is caught, so it returns 0.
		try {
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 字符串转float，为空或格式不对时返回0
	 */
	public static float string2Float(String str) {
		try {
			return Float.parseFloat(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 字符串转Double，为空或格式不对时返回0
	 */
	public static Double string2Double(String str) {
		// Double.valueOf also accepts forms such as "1e3", which gives 1000.0; the result is
		// boxed, unlike the other three parsers.
		try {
			return Double.valueOf(str.trim());
		} catch (Exception e) {
			return 0d;
		}
	}

	/**
	 * 字符串转long，为空或格式不对时返回0
	 */
	public static long string2Long(String str) {
		try {
			return Long.parseLong(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	// ************************** 金额与数量 **************************

	/**
	 * 金额(元)的显示数值：不足1万按元，不足1亿按万元，否则按亿元，保留两位小数。单位由getDanWei给出
	 */
	public static String getHowMany(String money) {
		// Uses the same thresholds as getDanWei, so the number and the unit agree: 123456 gives
		// 12.35 with 万元, and 250000000 gives 2.50 with 亿元.
		double value = string2Double(money);
		if (value >= YI) {
			value = value / YI;
		} else if (value >= WAN) {
			value = value / WAN;
		}
		return new DecimalFormat("0.00").format(value);
	}

	/**
	 * 与getHowMany对应的金额单位：元、万元或亿元
	 */
	public static String getDanWei(String money) {
		double value = string2Double(money);
		if (value >= YI) {
			return "亿元";
		} else if (value >= WAN) {
			return "万元";
		}
		return "元";
	}

	/**
	 * 数量显示，1万以上显示为x.x万
	 */
	public static String getCount(float count) {
		// The pattern 0.# drops a trailing zero, so 25000 gives 2.5万 and 30000 gives 3万. Below ten
		// thousand the value is truncated, so 99.9 shows as 99.
		if (count >= WAN) {
			return new DecimalFormat("0.#").format(count / WAN) + "万";
		}
		return String.valueOf((int) count);
	}

	// ************************** 时间 **************************

	/**
	 * 当前时间的Unix秒数
	 */
	public static String getCurentTime() {
		// Integer division drops the milliseconds, which matches the second-based strings that
		// getDate parses.
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	/**
	 * 按格式返回当前日期
	 */
	public static String getNowDate(String format) {
		// Creates a new SimpleDateFormat on each call, using the default locale and time zone.
		return new SimpleDateFormat(format).format(new Date());
	}

	/**
	 * Unix秒数格式化为yyyy-MM-dd，为空或格式不对时返回""
	 */
	public static String getDate(String time) {
		return getDate(time, "yyyy-MM-dd");
	}

	/**
	 * Unix秒数按格式转换，为空或格式不对时返回""
	 */
	public static String getDate(String time, String format) {
		// Null or empty input returns early. Non-numeric text is caught below, so neither case
		// reaches the formatter.
		if (TextUtils.isEmpty(time)) {
			return "";
		}
		try {
			long seconds = Long.parseLong(time.trim());
			// Seconds are multiplied into milliseconds for Date: "86400" gives 1970-01-02 in a UTC
			// zone.
			return new SimpleDateFormat(format).format(new Date(seconds * 1000));
		} catch (NumberFormatException e) {
			return "";
		}
	}

	/**
	 * Unix秒数是否是今天
	 */
	public static boolean timeIsToday(String time) {
		// Compares formatted day strings, so "today" means the local calendar day. An unparsable
		// time gives "", which the emptiness check turns into false.
		String date = getDate(time);
		return !TextUtils.isEmpty(date) && date.equals(getNowDate("yyyy-MM-dd"));
	}

	// ************************** 格式校验 **************************

	/**
	 * 是否是11位手机号
	 */
	public static boolean phone(String phone) {
		// Requires exactly 11 digits, with 1 first and 3 to 9 second: 13800000000 passes and
		// 12345678901 fails.
		return phone != null && phone.matches("^1[3-9]\\d{9}$");
	}

	/**
	 * 是否是邮箱地址
	 */
	public static boolean isEmail(String email) {
		return email != null
				&& email.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	}

	/**
	 * MD5加密，返回32位小写十六进制
	 */
	public static String MD5(String str) {
		// Each digest byte becomes two hex digits. Masking with 0xff keeps negative bytes from
		// sign-extending into eight digits.
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(
					str.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// MD5 is a required MessageDigest algorithm on Java platforms, so this is rethrown
			// unchecked and callers need not handle it.
			throw new IllegalStateException(e);
		}
	}

	// ************************** 登录与认证 **************************

	/**
	 * 是否已登录(保存了token)
	 */
	public static boolean isLogin(Context context) {
		// Any non-empty stored token counts as logged in; the token is not checked against the
		// server here.
		return !TextUtils.isEmpty(PreferencesUtil.getToken(context));
	}

	/**
	 * 是否已实名认证(认证状态为"2")
	 */
	public static boolean isVerify(Context context) {
		// Only the exact string "2" counts. Any other stored value, including null, means not
		// verified.
		return "2".equals(PreferencesUtil.getVerifyInfo(context));
	}

	// ************************** 对话框与提示 **************************

	public static void showToastWithMessage(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 只有确定按钮的提示框
	 */
	public static void showDialogWithMessage(Context context, String msg,
			String title) {
		// A null listener on the button just dismisses the dialog.
		new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
				.setPositiveButton("确定", null).setCancelable(true).create()
				.show();
	}

	/**
	 * 实名认证提示框，确定后进入实名认证页面
	 */
	public static void verifyDialog(final Context context, String msg) {
		new AlertDialog.Builder(context).setTitle("提示:").setMessage(msg)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						context.startActivity(new Intent(context,
								TelvoNoAuthenticationActiviry.class));
					}
				}).setNegativeButton("取消", null).setCancelable(true)
				.create().show();
	}

	/**
	 * 实名认证和邮箱验证提示框，确定后未认证的进入实名认证页面，已认证的进入邮箱验证页面
	 */
	public static void verifyAndEmailDialog(final Context context, String msg) {
		new AlertDialog.Builder(context).setTitle("提示:").setMessage(msg)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The verification state is read when the button is pressed, not when the
						// dialog is built.
						if (!isVerify(context)) {
							context.startActivity(new Intent(context,
									TelvoNoAuthenticationActiviry.class));
						} else {
							Intent intent = new Intent(context,
									TelvoNoEmailVerificationActivity.class);
							// Passes the stored email-confirmation state on to the email screen
							// under the key is_email_confimed.
							intent.putExtra("is_email_confimed",
									PreferencesUtil.getIsEmailConfimed(context));
							context.startActivity(intent);
						}
					}
				}).setNegativeButton("取消", null).setCancelable(true)
				.create().show();
	}

	/**
	 * 产品详情的提示框：佣金只对登录并实名认证的用户显示，未登录提示去登录，未认证提示去认证
	 */
	public static void showTipDialog(final Context context) {
		// A user who is both logged in and verified gets no dialog at all.
		if (!isLogin(context)) {
			new AlertDialog.Builder(context).setTitle("提示:")
					.setMessage("登录并实名认证后才可查看佣金")
					.setPositiveButton("登录", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							context.startActivity(new Intent(context,
									TelvoNoLoginActivity.class));
						}
					}).setNegativeButton("取消", null).setCancelable(true)
					.create().show();
		} else if (!isVerify(context)) {
			verifyDialog(context, "实名认证后才可查看佣金,是否前去认证");
		}
	}

	// ************************** 系统 **************************

	/**
	 * 网络是否可用
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service and a missing active network both give null here, and either one
		// reports no network.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 读取AndroidManifest中application下的meta-data，没有时返回null
	 */
	public static String getMetaValue(Context context, String metaKey) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			// metaData is null when the application declares none. Bundle.getString also returns
			// null for a key whose value is not a string.
			return ai.metaData == null ? null : ai.metaData.getString(metaKey);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * 当前应用的versionCode
	 */
	public static int getAppVersionInt(Context context) {
		try {
			// A failed lookup of the app's own package returns 0.
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	// ************************** 文件 **************************

	/**
	 * 创建目录(含上级目录)
	 */
	public static void doMkdir(File dir) {
		// Delegates to Util.doMkdir, so both helper classes share one implementation.
		Util.doMkdir(dir);
	}

	/**
	 * 删除文件或整个目录
	 */
	public static void delete(File file) {
		// listFiles returns null for a plain file or an unreadable directory, which ends the
		// recursion. Children go first because only an empty directory can be deleted.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}

	/**
	 * 把图片存为缓存目录下的临时文件，返回文件路径，失败返回null
	 */
	public static String saveTempBitmap(Context context, Bitmap bitmap) {
		// getExternalCacheDir returns null when external storage is not mounted, so the internal
		// cache is used instead.
		File dir = context.getExternalCacheDir();
		if (dir == null) {
			dir = context.getCacheDir();
		}
		// The millisecond timestamp gives each save its own file name.
		File file = new File(dir, "share_" + System.currentTimeMillis() + ".jpg");
		// Try-with-resources closes the stream before the path reaches the caller. An IOException,
		// including one from close, yields null.
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			return file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
