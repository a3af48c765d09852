/*
 * A single shared helper that reads the device's images from MediaStore and groups them by folder
 * into ImageBucket objects. init must run first to store a ContentResolver; otherwise the query
 * fails on a null resolver. The built map is cached until a refresh is requested.
 */
package com.ww.image.choose;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 从 MediaStore 读取图片，按文件夹(bucket)分组
 */
public class AlbumHelper {

	private static AlbumHelper instance;

	private ContentResolver cr;
	private LinkedHashMap<String, ImageBucket> bucketList = new LinkedHashMap<String, ImageBucket>();
	private boolean hasBuildImagesBucketList = false;

	private AlbumHelper() {
	}

	public static AlbumHelper getHelper() {
		if (instance == null)
			instance = new AlbumHelper();
		return instance;
	}

	public void init(Context context) {
		if (cr == null)
			cr = context.getContentResolver();
	}

	/**
	 * 得到图片集，refresh 为 false 时沿用上次的结果
	 */
	public List<ImageBucket> getImagesBucketList(boolean refresh) {
		if (refresh || !hasBuildImagesBucketList)
			buildImagesBucketList();
		// Returns a new list on each call, but the ImageBucket objects inside it are the cached
		// ones, so changes made to them persist.
		return new ArrayList<ImageBucket>(bucketList.values());
	}

	private void buildImagesBucketList() {
		bucketList.clear();
		String[] columns = new String[] { MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME };
		// Rows come newest first by date added. Because LinkedHashMap keeps insertion order,
		// folders are ordered by their newest image.
		Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cur != null) {
			while (cur.moveToNext()) {
				String path = cur.getString(0);
				String bucketId = cur.getString(1);
				ImageBucket bucket = bucketList.get(bucketId);
				if (bucket == null) {
					bucket = new ImageBucket();
					bucket.bucketName = cur.getString(2);
					bucket.imageList = new ArrayList<ImageItem>();
					bucketList.put(bucketId, bucket);
				}
				ImageItem item = new ImageItem();
				item.imagePath = path;
				bucket.imageList.add(item);
				bucket.count++;
			}
			cur.close();
		}
		// Set even when the cursor is null, so an empty result stays cached until a refresh is
		// requested.
		hasBuildImagesBucketList = true;
	}
}
