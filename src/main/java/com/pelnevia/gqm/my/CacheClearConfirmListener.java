/*
 * When a cache clear reports success, posts message 1 to the settings activity's handler, which
 * shows the cache-cleared toast. A failure posts nothing and shows nothing.
 */
package com.pelnevia.gqm.my;

import android.os.Message;

import com.pelnevia.gqm.util.CacheCallback;

class CacheClearConfirmListener implements CacheCallback {
	final com.pelnevia.gqm.my.SettingsActivity activity;

	CacheClearConfirmListener(com.pelnevia.gqm.my.SettingsActivity settingsActivity){
		this.activity = settingsActivity;
	}

           @Override
	public void onCleared(boolean success) {
		if (success) {
			Message msg = Message.obtain(activity.handler);
			msg.what = 1;
			msg.sendToTarget();
		}
	}
}
