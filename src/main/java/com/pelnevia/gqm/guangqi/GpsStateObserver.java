/*
 * Runs on a content change, checks whether the GPS provider is enabled, and posts a code to the
 * fragment's handler. It sends 2 when GPS is on and the network dialog is showing, and 1 when GPS
 * is off. When GPS is on but no dialog is showing, the message is still sent, with what left at 0.
 */
package com.pelnevia.gqm.guangqi;

import android.database.ContentObserver;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Message;

/**
 * GPS状态监听器
 */
class GpsStateObserver extends ContentObserver {
	final FragmentGuangqiDistrictList fragment;

	GpsStateObserver(FragmentGuangqiDistrictList fragment, Handler handler) {
		super(handler);
		this.fragment = fragment;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		Message message = Message.obtain(fragment.handler);
		boolean gpsEnabled = fragment.locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		if (gpsEnabled && fragment.networkDialog != null && fragment.networkDialog.isShowing()) {
			message.what = 2;
		} else if (!gpsEnabled) {
			message.what = 1;
		}
		message.sendToTarget();
	}
}
