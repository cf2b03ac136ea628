/*
 * Stand-in for XG push's XGPro (com.tencent.android.tpush): switches the service's "Pro" mode. The
 * stand-in keeps the switch; it changes nothing.
 */
package com.tencent.android.tpush;

import android.content.Context;

public class XGPro {

	static boolean enabled;

	public static void enableXGPro(Context context, boolean enable) {
		enabled = enable;
	}
}
