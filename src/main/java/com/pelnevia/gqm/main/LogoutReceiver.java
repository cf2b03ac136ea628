/*
 * Closes the FragmentMain it was built with when a broadcast with the logout action arrives;
 * broadcasts with any other action are ignored.
 */
package com.pelnevia.gqm.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** 退出登录事件 */
class LogoutReceiver extends BroadcastReceiver {

	final FragmentMain fragment;

	LogoutReceiver(final FragmentMain fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {

		if ("com.pelnevia.gqm.logout".equals(intent.getAction())) {
			this.fragment.finish();
		}
	}

}
