/*
 * Static WX app identifiers; WXEntryActivity reads WX_APP_ID to create its API object.
 */
package com.telvono.android.wxapi;

public class WXValues {

	public static final String WX_APP_ID = "YOUR_WX_APP_ID";
	
	public static String open_id;

	public final static String WX_APP_SECRET = "YOUR_WX_APP_SECRET";

}
