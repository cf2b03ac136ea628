/*
 * Sends an empty message to SplashActivity's splashHandler, whose handleMessage then starts the
 * auto-login decision.
 */
package com.pelnevia.gqm.main;

import android.os.Message;

class SendMessageRunnable implements Runnable {

	final SplashActivity activity;

	SendMessageRunnable(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Message msg = Message.obtain(this.activity.splashHandler);
		msg.sendToTarget();
	}
}
