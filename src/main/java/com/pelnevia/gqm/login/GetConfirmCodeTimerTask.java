/*
 * Posts the remaining seconds to the activity's handler on each timer run, then decrements the
 * count. The sequence is 60, 59, and so on.
 */
package com.pelnevia.gqm.login;

import android.os.Message;

import java.util.TimerTask;

/*
* 倒计时任务，供定时器使用
*/
final class GetConfirmCodeTimerTask extends TimerTask {

  final GetConfirmCodeActivity activity;

  int remainingSeconds = 60;

  GetConfirmCodeTimerTask(GetConfirmCodeActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    Message message = Message.obtain(activity.handler);
    message.what = remainingSeconds--;
    activity.handler.sendMessage(message);
  }
}
