/*
 * Shows or hides the fragment's network dialog according to the message code. Code 1 creates the
 * dialog with the GPS prompt unless one already exists. Code 2 dismisses it and clears the field,
 * so a later code 1 builds a fresh dialog. Any other code is ignored.
 */
package com.pelnevia.gqm.guangqi;

import android.os.Handler;
import android.os.Message;

/**
 * 处理GPS消息
 */
class GpsDialogHandler extends Handler {
	final FragmentGuangqiDistrictList fragment;

	GpsDialogHandler(FragmentGuangqiDistrictList fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			if (fragment.networkDialog == null) {
				fragment.networkDialog = fragment.createNetworkDialog(fragment.context, "请打开GPS以获取更好的位置服务",
						"取消", "确定");
			}
			break;
		case 2:
			if (fragment.networkDialog != null) {
				fragment.networkDialog.dismiss();
				fragment.networkDialog = null;
			}
			break;
		default:
			break;
		}
	}
}
