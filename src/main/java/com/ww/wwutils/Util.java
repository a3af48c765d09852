/*
 * Static helpers for number formatting, external-storage checks and turning a gallery Uri into a
 * file path. The string variants parse through WWUitls.string2Double, so malformed input formats
 * as 0.0 or 0.00.
 */
package com.ww.wwutils;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 常用工具：数字格式化、SD卡和文件、图片路径
 */
public class Util {

	/**
	 * 保留两位小数
	 */
	public static String getDecimalFormat(float value) {
		return new DecimalFormat("0.00").format(value);
	}

	/**
	 * 数字字符串保留一位小数，格式不对时按0
	 */
	public static String getDecimalFormat_one_string(String value) {
		// DecimalFormat rounds half-even by default, so "2.25" gives 2.2 and "2.35" gives 2.4.
		return new DecimalFormat("0.0").format(WWUitls.string2Double(value));
	}

	/**
	 * 数字字符串保留两位小数，格式不对时按0
	 */
	public static String getDecimalFormat_two_string(String value) {
		return new DecimalFormat("0.00").format(WWUitls.string2Double(value));
	}

	/**
	 * SD卡是否存在
	 */
	public static boolean isSDCardExist() {
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}

	/**
	 * SD卡剩余空间是否够存size字节(size未知时为负数)
	 */
	public static boolean canSave(long size) {
		if (!isSDCardExist()) {
			return false;
		}
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
				.getPath());
		// The comparison is strict, so a negative size passes whenever storage is mounted, and a
		// size of 0 still needs one free byte.
		return stat.getAvailableBytes() > size;
	}

	/**
	 * 创建目录(含上级目录)
	 */
	public static void doMkdir(File dir) {
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}

	/**
	 * 由相册返回的Uri得到图片的绝对路径，得不到时返回null
	 */
	public static String getImageAbsolutePath(Activity context, Uri uri) {
		if (uri == null) {
			return null;
		}
		// A file Uri already carries the path; any other scheme goes through the content resolver.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = context.getContentResolver().query(uri, projection,
				null, null, null);
		// The resolver returns null when no provider can answer the query.
		if (cursor == null) {
			return null;
		}
		try {
			return cursor.moveToFirst() ? cursor.getString(cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)) : null;
		} finally {
			// The finally block closes the cursor on both the found and the empty path.
			cursor.close();
		}
	}
}
