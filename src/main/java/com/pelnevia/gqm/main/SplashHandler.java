/*
 * Decides where the splash screen goes once the version check passes. It first tries auto-login.
 * Only when no request was sent does it open FragmentMain (loginCount 1 or debug off) or
 * IntroduceActivity (otherwise, for example loginCount 0 with debug on).
 */
package com.pelnevia.gqm.main;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.pelnevia.gqm.util.AppConfig;

/** 自动登陆的Handler */class SplashHandler extends Handler {

	final SplashActivity activity;

	SplashHandler(SplashActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (this.activity.loginCount == 1 || !AppConfig.debug) {
			if (!activity.tryAutoLogin()) {
				Intent jumpIntent = new Intent(activity, FragmentMain.class);
				if (activity.pendingMessage != null) {
					FragmentMain.openUserTabOnStart = true;
				}
				activity.startActivity(jumpIntent);
				activity.finish();
			}
		} else {
			if (!activity.tryAutoLogin()) {
				activity.startActivity(new Intent(activity,	IntroduceActivity.class));
				activity.finish();
			}
		}
	}
}
