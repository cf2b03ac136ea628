/*
 * Forwards a finished refresh to the static listener in SettingsActivity.currentUser5 when one is
 * set; with none set, the call does nothing.
 */
package com.pelnevia.gqm.my;

import com.pelnevia.gqm.callback.RefreshListener;

class SettingsCallbackListener implements RefreshListener {
	final com.pelnevia.gqm.my.SettingsActivity activity;

	SettingsCallbackListener(com.pelnevia.gqm.my.SettingsActivity settingsActivity){
		this.activity = settingsActivity;
	}

           @Override
	public void onFinish() {
		if (SettingsActivity.currentUser5 != null) {
			SettingsActivity.currentUser5.onFinish();
		}
	}
}
