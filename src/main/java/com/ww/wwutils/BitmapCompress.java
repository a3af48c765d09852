/*
 * Shrinks a bitmap until its longer side is at most 1280 px, then re-encodes it as JPEG, lowering
 * the quality in steps of 10 until the bytes fit in 200 KiB, and decodes the result back into a
 * Bitmap. At quality 10 it stops even if the image is still larger.
 */
package com.ww.wwutils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * 图片压缩：先按比例缩小尺寸，再降低质量
 */
public class BitmapCompress {

	/** 长边最大像素 */
	private static final int MAX_SIDE = 1280;
	/** 压缩后最大字节数 */
	private static final int MAX_BYTES = 200 * 1024;

	public static Bitmap comp(Bitmap image) {
		Bitmap bitmap = image;
		int side = Math.max(image.getWidth(), image.getHeight());
		if (side > MAX_SIDE) {
			// Both sides use the same factor, so the aspect ratio is kept: 2560x1920 gives a scale
			// of 0.5 and 1280x960.
			float scale = (float) MAX_SIDE / side;
			bitmap = Bitmap.createScaledBitmap(image,
					Math.round(image.getWidth() * scale),
					Math.round(image.getHeight() * scale), true);
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		while (baos.size() > MAX_BYTES && quality > 10) {
			baos.reset();
			quality -= 10;
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		}
		byte[] data = baos.toByteArray();
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}
}
