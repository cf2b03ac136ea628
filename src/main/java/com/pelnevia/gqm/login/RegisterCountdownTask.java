/*
 * Posts a countdown to the register activity's handler: each timer run sends the current count,
 * starting at 60, as the message code and then decrements it.
 */
package com.pelnevia.gqm.login;

import android.os.Message;

import java.util.TimerTask;

class RegisterCountdownTask extends TimerTask {
	int count = 60;
	final RegisterActivity activity;

	RegisterCountdownTask(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Message message = Message.obtain(this.activity.handler);
		int i = this.count;
		this.count = (i - 1);
		message.what = i;
		this.activity.handler.sendMessage(message);
	}
}
