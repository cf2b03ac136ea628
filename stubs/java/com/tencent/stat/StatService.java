/*
 * Stand-in for MTA's StatService (com.tencent.stat), a usage statistics service: does nothing.
 */
package com.tencent.stat;

import android.content.Context;

public class StatService {

	public static void startStatService(Context context, String appKey, String version) throws MtaSDkException {
	}

	public static void trackCustomEvent(Context context, String event, String... args) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
