/*
 * Loads the asset font on the first request and caches it in a public static field that every
 * later caller receives.
 */
package com.ww.wwutils;

import android.content.Context;
import android.graphics.Typeface;

public class TelvonoTypefaceUtil {

	public static Typeface telvonoTypeface;
	public static Typeface getTelvonoTypeface(Context context) {
		if (telvonoTypeface == null) {
			telvonoTypeface = Typeface.createFromAsset(context.getAssets(),  
					"fonts/Futura Condensed Medium.ttf");
		}
		return telvonoTypeface;
		
	}
}
