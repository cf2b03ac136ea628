/*
 * Handles countdown ticks for the forget-password screen, where msg.what carries the seconds left.
 * Zero ends the countdown: the timer is cancelled and the send button is restored. Any other value
 * is shown on the button as "Ns后重发".
 */
package com.pelnevia.gqm.login;

import android.os.Handler;
import android.os.Message;

import com.pelnevia.gqm.R;

final class ForgetPasswordHandler extends Handler {

  final ForgetPasswordActivity activity;

  ForgetPasswordHandler(ForgetPasswordActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    // A tick of 0 is the end of a countdown that starts at 60.
    if (msg.what == 0x00) {
      activity.sendCodeButton.setText("发送验证码");
      if (activity.countdownTimer != null) {
        activity.countdownTimer.cancel();
        activity.countdownTimer.purge();
        activity.countdownTimer = null;
      }

      activity.sendCodeButton.setClickable(true);
      activity.sendCodeButton.setBackgroundResource(R.drawable.btn_send);
      activity.sendCodeButton.setPadding(activity.paddingPx, activity.paddingPx, activity.paddingPx, activity.paddingPx);
    } else {
      activity.sendCodeButton.setText(msg.what + "s后重发");
    }
  }
}
