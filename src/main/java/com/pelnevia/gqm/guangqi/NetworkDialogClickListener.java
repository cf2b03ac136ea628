/*
 * Closes the dialog for any button. Only when the action text is the network prompt does it also
 * clear the temp_data and user_info preferences and end the app's process.
 */
package com.pelnevia.gqm.guangqi;

import android.app.Dialog;
import android.view.View;

import com.pelnevia.gqm.util.PrefsHelper;

/**
 * 网络/GPS环境设置框按钮点击事件
 */
class NetworkDialogClickListener implements View.OnClickListener {
	final FragmentGuangqiDistrictList fragment;
	private final Dialog dialog;
	private final String action;

	NetworkDialogClickListener(FragmentGuangqiDistrictList fragment, Dialog dialog, String action) {
		this.fragment = fragment;
		this.dialog = dialog;
		this.action = action;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		if (action.equals("打开网络连接")) {
			PrefsHelper.clearPrefs(fragment.context, "temp_data");
			PrefsHelper.clearPrefs(fragment.context, "user_info");
			// Clearing has to come first, because nothing after the kill and exit calls will run.
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}
	}
}
