package com.pelnevia.gqm.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen metrics, as handed to the navigation engine (INavi.SetDisplayMetrics).
 */
public class DisplayUtil {

	public static DisplayMetrics getDisplayMetrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}
}
