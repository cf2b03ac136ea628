/*
 * When the refresh finishes, puts the third-party register screen's send-code button back to idle:
 * default text, clickable, red background, with the activity's countdown timer stopped and
 * cleared.
 */
package com.pelnevia.gqm.login;

import com.pelnevia.gqm.R;
import com.pelnevia.gqm.callback.RefreshListener;

class ThirdpartResetCallback implements RefreshListener {
	final ThirdpartRegisterActivity activity;

	ThirdpartResetCallback(
			ThirdpartRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		this.activity.sendCodeButton.setText("发送验证码");
		if (this.activity.timer != null) {
			this.activity.timer.cancel();
			this.activity.timer.purge();
			this.activity.timer = null;
		}
		this.activity.sendCodeButton.setClickable(true);
		this.activity.sendCodeButton
				.setBackgroundResource(R.drawable.red_btn_default);
		// Padding is set again after setBackgroundResource, because a new background drawable can
		// replace the view's padding.
		this.activity.sendCodeButton.setPadding(this.activity.padding,
				this.activity.padding, this.activity.padding,
				this.activity.padding);
	}
}
