/*
 * Countdown tick for the third-party register screen: each timer run posts the current count (60,
 * 59, …) as the message code to the activity's handler, then decrements it.
 */
package com.pelnevia.gqm.login;

import android.os.Message;

import java.util.TimerTask;

class ThirdpartCountdownTask extends TimerTask {
	int count = 60;
	final ThirdpartRegisterActivity thirdpartRegisterActivity;

	ThirdpartCountdownTask(
			ThirdpartRegisterActivity activity) {
		this.thirdpartRegisterActivity = activity;
	}

	@Override
	public void run() {
		Message message = Message
				.obtain(this.thirdpartRegisterActivity.handler);
		// The value sent is the one before the decrement, so the first run sends 60 and the 61st
		// sends 0.
		int i = this.count;
		this.count = (i - 1);
		message.what = i;
		this.thirdpartRegisterActivity.handler.sendMessage(message);
	}
}
