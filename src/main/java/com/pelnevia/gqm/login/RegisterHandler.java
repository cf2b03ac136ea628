/*
 * Drives the register screen's send-code countdown from handler messages, where msg.what holds the
 * seconds left. When it is 0, the timer is cancelled and cleared and the send view is re-enabled
 * with its normal look. Other values are shown as the resend countdown.
 */
package com.pelnevia.gqm.login;

import android.os.Handler;
import android.os.Message;

import com.pelnevia.gqm.R;

final class RegisterHandler extends Handler {

  final RegisterActivity activity;

  RegisterHandler(RegisterActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    if (msg.what == 0x00) {
      activity.sendCodeView.setText("发送验证码");
      if (activity.countdownTimer != null) {
        activity.countdownTimer.cancel();
        activity.countdownTimer.purge();
        activity.countdownTimer = null;
      }

      activity.sendCodeView.setClickable(true);
      activity.sendCodeView.setBackgroundResource(R.drawable.btn_send);
      activity.sendCodeView.setPadding(activity.padding, activity.padding, activity.padding, activity.padding);
    } else {
      activity.sendCodeView.setText(msg.what + "s后重发");
    }
  }
}
