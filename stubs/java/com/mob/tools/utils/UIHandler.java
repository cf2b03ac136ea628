/*
 * Stand-in for UIHandler of ShareSDK's tool library (com.mob.tools.utils): hands a message to a
 * Handler.Callback later, on the main looper.
 */
package com.mob.tools.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class UIHandler {

	public static boolean sendEmptyMessage(final int what, final Handler.Callback callback) {
		return new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Message msg = Message.obtain();
				msg.what = what;
				callback.handleMessage(msg);
			}
		});
	}
}
