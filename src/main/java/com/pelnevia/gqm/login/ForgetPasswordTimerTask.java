/*
 * Sends the current seconds count to the activity's handler on each run and then decrements it.
 * The first message carries 60, the next 59, and so on.
 */
package com.pelnevia.gqm.login;

import android.os.Message;

import java.util.TimerTask;

/**
 * 倒计时任务
 * 
 * 
 */
final class ForgetPasswordTimerTask extends TimerTask {

  final ForgetPasswordActivity activity;
  int remainingSeconds = 60;

  ForgetPasswordTimerTask(ForgetPasswordActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    Message message = Message.obtain(activity.handler);
    message.what = remainingSeconds--;
    activity.handler.sendMessage(message);
  }
}
