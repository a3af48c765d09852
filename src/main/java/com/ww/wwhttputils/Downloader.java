/*
 * Caches a remote file on external storage. download maps a URL to a file in a fixed folder and
 * returns the cached path if that file exists. Otherwise it fetches the URL with a GET and streams
 * the body into the file through saveToSDCard and copyStream. Each failure path it handles deletes
 * the partly made file and returns null, so a returned path points to a file that existed or was
 * fully written.
 */
package com.ww.wwhttputils;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.ww.wwutils.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class Downloader {

	/**
	 * Null when Util.isSDCardExist is false; getFromSDcard then returns null, and download ends in
	 * its catch and returns null.
	 */
	private File imagesDir;
	private HttpClient mHttpClient;
	private String mPath;
	private String mDir = "yunjiepics";
	private final String FILE_SUFFIX = "telvono";

	public Downloader(Context context) {
		if (Util.isSDCardExist()) {
			// 如果SD卡存在，则获取跟目录
			String SDCardPath = Environment.getExternalStorageDirectory()
					.toString();

			// The folder is the storage root plus mDir; it is created here once if missing, so
			// later files can be made directly in it.
			imagesDir = new File(SDCardPath + File.separator + mDir);
		}
		if (imagesDir != null && !imagesDir.exists()) {
			Util.doMkdir(imagesDir);
		}
	}

	public String download(String path) {
		File file = null;
		mPath = path;
		try {
			file = getFromSDcard(mPath);
			if (file.exists()) {
				return file.getAbsolutePath();
			}
			// Made empty before the request; saveToSDCard resolves the same URL to this same file
			// and overwrites it.
			file.createNewFile();
			mHttpClient = new DefaultHttpClient();
			HttpGet getRequest = new HttpGet(mPath);
			HttpResponse httpResponse = mHttpClient.execute(getRequest);
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			HttpEntity httpEntity = httpResponse.getEntity();
			// A non-200 status, a missing body or a failed save removes the file and returns null.
			if (httpEntity != null && statusCode == HttpStatus.SC_OK) {
				long size = httpEntity.getContentLength();
				InputStream inputStream = httpEntity.getContent();
				if (saveToSDCard(mPath, inputStream, size)) {
					return file.getAbsolutePath();
				}
			}
			file.delete();
			return null;
		} catch (Exception ignore) {
			if (file != null) {
				file.delete();
			}
			return null;
		} finally {
			if (mHttpClient != null) {
				mHttpClient.getConnectionManager().shutdown();
			}
		}
	}

	/**
	 * size is the Content-Length, which HttpEntity reports as negative when unknown, and
	 * Util.canSave decides whether that passes. Every failure here returns false.
	 */
	public boolean saveToSDCard(String path, InputStream inputStream, long size) {
		try {
			if (!Util.canSave(size)) {
				return false;
			}
			File file = getFromSDcard(path);
			if (!file.exists()) {
				file.createNewFile();
			}
			OutputStream outputStream = new FileOutputStream(file);
			return copyStream(inputStream, outputStream);
		} catch (Exception ignore) {
			return false;
		}
	}

	/**
	 * 根据图片URL获取SDCard上面的图片文件
	 */
	public File getFromSDcard(String imgUrl) {
		String filename = getImageNameFromUrl(imgUrl);
		return imagesDir == null ? null : new File(imagesDir, filename);
	}

	/**
	 * 根据文件url生成文件名称
	 */
	private String getImageNameFromUrl(String url) {
		Uri uri = Uri.parse(url);
		// Only the last path segment is kept, so .../a/x.jpg and .../b/x.jpg share one cached file
		// named x.jpg followed by FILE_SUFFIX.
		String imageName = uri.getLastPathSegment() + FILE_SUFFIX;
		return imageName;
	}

	/**
	 * 流拷贝，读写出错时返回false
	 */
	private boolean copyStream(InputStream inputStream, OutputStream outputStream) {
		try {
			// Copies in 1024-byte chunks until read returns -1; the finally closes both streams,
			// so the caller must not reuse them.
			byte[] buffer = new byte[1024];
			int numBytes;
			while ((numBytes = inputStream.read(buffer, 0,
					1024)) != -1) {
				outputStream.write(buffer, 0, numBytes);
			}
			return true;
		} catch (Exception ignore) {
			return false;
		} finally {
			try {
				inputStream.close();
				outputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
