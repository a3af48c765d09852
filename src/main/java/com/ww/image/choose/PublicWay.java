/*
 * Holds the changeable selection limit num and the request and result codes these screens share.
 */
package com.ww.image.choose;

public class PublicWay {

	public static int num = 11;
	
	public static final int TAKE_PICTURE = 7004;
	
	public static final int CHOOSE_IMAGE_FOLDER = 7005;
	
	public static final int SHOW_IMAGE_GALLERY = 7006;
}
