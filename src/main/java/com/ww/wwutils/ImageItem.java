/*
 * Pairs an image location with its type flag; both are set only in the constructor.
 */
package com.ww.wwutils;

/**
 * 图片项：type为0时imagePath是本地文件路径，否则是网络地址
 */
public class ImageItem {

	private String imagePath;
	private int type;

	public ImageItem(String imagePath, int type) {
		this.imagePath = imagePath;
		this.type = type;
	}

	public String getImagePath() {
		return imagePath;
	}

	public int getType() {
		return type;
	}
}
