/*
 * Drives the third-party register screen's send-code button from countdown messages. A non-zero
 * code shows the seconds left, and code 0 stops the activity's shared timer and puts the button
 * back to its idle state.
 */
package com.pelnevia.gqm.login;

import android.os.Handler;
import android.os.Message;

import com.pelnevia.gqm.R;

class ThirdpartRegisterHandler extends Handler {
	final ThirdpartRegisterActivity activity;

	ThirdpartRegisterHandler(
			ThirdpartRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == 0) {
			this.activity.sendCodeButton.setText("发送验证码");
			// Cancel, purge and null the timer so no more ticks arrive; the null check skips a
			// timer that is already stopped.
			if (this.activity.timer != null) {
				this.activity.timer.cancel();
				this.activity.timer.purge();
				this.activity.timer = null;
			}
			this.activity.sendCodeButton.setClickable(true);
			this.activity.sendCodeButton
					.setBackgroundResource(R.drawable.red_btn_default);
			this.activity.sendCodeButton.setPadding(
					this.activity.padding, this.activity.padding,
					this.activity.padding, this.activity.padding);
		} else {
			// Any other code is the number of seconds left, e.g. 42 shows "42s后重发".
			this.activity.sendCodeButton.setText(message.what
					+ "s后重发");
		}
	}
}
