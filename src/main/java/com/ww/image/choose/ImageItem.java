/*
 * One image, identified by file path; AlbumGridViewAdapter taps set and clear isSelected.
 */
package com.ww.image.choose;

/**
 * 相册中的一张图片
 */
public class ImageItem {

	public String imagePath;
	public boolean isSelected;
}
