/*
 * Restores the send-code button on the forget-password screen when its refresh listener finishes.
 * It resets the label, stops and drops the activity's countdown timer, and re-enables the button
 * with its normal background.
 */
package com.pelnevia.gqm.login;

import com.pelnevia.gqm.R;
import com.pelnevia.gqm.callback.RefreshListener;

/**
 * 重置发送验证码按钮
 * 
 */
final class ForgetPasswordCallback implements RefreshListener {

  final ForgetPasswordActivity activity;

  ForgetPasswordCallback(ForgetPasswordActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onFinish() {
    activity.sendCodeButton.setText("发送验证码");
    if (activity.countdownTimer != null) {
      activity.countdownTimer.cancel();
      activity.countdownTimer.purge();
      activity.countdownTimer = null;
    }

    activity.sendCodeButton.setClickable(true);
    activity.sendCodeButton.setBackgroundResource(R.drawable.btn_send);
    // Padding is applied again after setBackgroundResource because setting a background drawable
    // can replace the view's padding.
    activity.sendCodeButton.setPadding(activity.paddingPx, activity.paddingPx, activity.paddingPx, activity.paddingPx);
  }
}
