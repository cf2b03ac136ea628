/*
 * Resets the register screen's send-code view when the refresh listener finishes. It restores the
 * label, cancels and nulls the countdown timer, and makes the view clickable with its normal
 * background and padding.
 */
package com.pelnevia.gqm.login;

import com.pelnevia.gqm.R;
import com.pelnevia.gqm.callback.RefreshListener;

/**
 * 重置发送验证码按钮
 */
final class RegisterCallback implements RefreshListener {

  final RegisterActivity activity;

  RegisterCallback(RegisterActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onFinish() {
    activity.sendCodeView.setText("发送验证码");
    if (activity.countdownTimer != null) {
      activity.countdownTimer.cancel();
      activity.countdownTimer.purge();
      activity.countdownTimer = null;
    }

    activity.sendCodeView.setClickable(true);
    activity.sendCodeView.setBackgroundResource(R.drawable.btn_send);
    // Padding is set after the background because a new background resource can replace it.
    activity.sendCodeView.setPadding(activity.padding, activity.padding, activity.padding, activity.padding);
  }
}
