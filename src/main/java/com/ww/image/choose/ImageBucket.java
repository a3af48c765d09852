/*
 * An album folder: its display name, its images, and a count that AlbumHelper keeps equal to
 * imageList's size.
 */
package com.ww.image.choose;

import java.util.List;

/**
 * 相册文件夹
 */
public class ImageBucket {

	public int count;
	public String bucketName;
	public List<ImageItem> imageList;
}
