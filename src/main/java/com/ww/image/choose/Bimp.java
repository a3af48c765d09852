/*
 * One static list of chosen images, shared by the album and preview screens for the life of the
 * process.
 */
package com.ww.image.choose;

import java.util.ArrayList;

/**
 * 已选图片，相册、预览各页面共用
 */
public class Bimp {

	public static ArrayList<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();
}
