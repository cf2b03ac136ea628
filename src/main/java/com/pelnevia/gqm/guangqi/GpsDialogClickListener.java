/*
 * Opens the device location settings when the action text is the GPS prompt, and the general
 * system settings for any other text. The text must match GpsDialogHandler's prompt exactly.
 */
package com.pelnevia.gqm.guangqi;

import android.view.View;

import com.pelnevia.gqm.util.Utils;

class GpsDialogClickListener implements View.OnClickListener {
	final FragmentGuangqiDistrictList fragment;
	private final String action;

	GpsDialogClickListener(FragmentGuangqiDistrictList fragment, String action) {
		this.fragment = fragment;
		this.action = action;
	}

	@Override
	public void onClick(View v) {
		if (action.equals("请打开GPS以获取更好的位置服务")) {
			Utils.openLocationSettings(fragment.context);
		} else {
			Utils.openSystemSettings(fragment.context);
		}
	}
}
