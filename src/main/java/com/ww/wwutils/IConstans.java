package com.ww.wwutils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.telvono.android.R;

/**
 * 常量：Universal Image Loader的图片显示配置
 */
public interface IConstans {

	/** 用户头像 */
	DisplayImageOptions FENO_USER_AVATOR_OPTION = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();

	/** 银行图标 */
	DisplayImageOptions FENO_BANK_LOG = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true).build();

	/** 活动列表图片 */
	DisplayImageOptions TELVONO_ACTIVE_LIST = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true)
			.imageScaleType(ImageScaleType.EXACTLY)
			.bitmapConfig(Bitmap.Config.RGB_565).build();

	/** 本地相册列表图片(file://) */
	DisplayImageOptions FENO_INFO_LIST_IMG_OPTION = new DisplayImageOptions.Builder()
			.cacheInMemory(true).considerExifParams(true)
			.imageScaleType(ImageScaleType.EXACTLY)
			.bitmapConfig(Bitmap.Config.RGB_565).build();

	/** 用户添加的图片(本地或网络)，空地址或加载失败时显示添加图片 */
	DisplayImageOptions FENO_USER_ADD_IMAGE = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.add_photo_xxh).showImageOnFail(R.drawable.add_photo_xxh)
			.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
			.imageScaleType(ImageScaleType.EXACTLY).build();
}
