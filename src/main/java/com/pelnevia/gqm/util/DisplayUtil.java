package com.pelnevia.gqm.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen metrics, handed to the navigation engine when the application starts.
 */
public class DisplayUtil {

	public static DisplayMetrics getDisplayMetrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}
}
