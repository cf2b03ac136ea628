/*
 * Runs on the settings screen's thread and shows the cache-cleared toast for message 1, the value
 * the cache clear listener posts; any other message is ignored.
 */
package com.pelnevia.gqm.my;

import android.os.Handler;
import android.os.Message;

import com.pelnevia.gqm.util.Utils;

class SettingsMessageHandler extends Handler {
	final com.pelnevia.gqm.my.SettingsActivity activity;

	SettingsMessageHandler(com.pelnevia.gqm.my.SettingsActivity settingsActivity){
		this.activity = settingsActivity;
	}

           @Override
	public void handleMessage(Message msg) {
           if (msg.what == 1) {
               Utils.showToast(activity, "缓存已清空");
           }
	}
}
