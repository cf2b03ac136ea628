/*
 * Stand-in for XG push's XGPushService (com.tencent.android.tpush.service), the push service the
 * app starts. Pushes reach the app as broadcasts (see XGPushBaseReceiver), so the service does
 * nothing.
 */
package com.tencent.android.tpush.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class XGPushService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
