/*
 * Handles countdown ticks for the get-confirm-code screen, where msg.what is the seconds left. At
 * zero it cancels and discards the activity's timer and restores the send button's label,
 * clickability, background and padding. Otherwise it shows the count.
 */
package com.pelnevia.gqm.login;

import android.os.Handler;
import android.os.Message;

import com.pelnevia.gqm.R;

final class GetConfirmCodeHandler extends Handler {

  final GetConfirmCodeActivity activity;

  GetConfirmCodeHandler(GetConfirmCodeActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    if (msg.what == 0x00) {
      activity.sendCodeButton.setText("发送验证码");
      if (activity.timer != null) {
        activity.timer.cancel();
        activity.timer.purge();
        activity.timer = null;
      }

      activity.sendCodeButton.setClickable(true);
      activity.sendCodeButton.setBackgroundResource(R.drawable.btn_send);
      // Padding must follow the background change, which can reset it.
      activity.sendCodeButton.setPadding(activity.padding, activity.padding, activity.padding, activity.padding);
    } else {
      activity.sendCodeButton.setText(msg.what + "s后重发");
    }
  }
}
