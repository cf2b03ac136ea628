/*
 * Handles the server reply to the change-password request. A null reply, or a non-zero code, shows
 * a failure toast; the server's message is used when it is non-empty, otherwise a default text.
 * Code 0 hides the second layout and the submit button and shows the first layout again.
 */
package com.pelnevia.gqm.login;

import android.text.TextUtils;
import android.view.View;

import com.pelnevia.gqm.api.NetResult;
import com.pelnevia.gqm.api.ResultCallback;
import com.pelnevia.gqm.util.Utils;

/**
 * 修改密码请求的结果回调
 * 
 * 
 */
class ForgetPasswordNewCallback implements ResultCallback {

  final ForgetPasswordNewActivity activity;

  ForgetPasswordNewCallback(ForgetPasswordNewActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onResult(Object result, int actionId) {
    NetResult netResult = (NetResult) result;
    if (netResult == null) {
      Utils.showToast(activity, "修改密码失败");
    } else {
      if (netResult.getCode() == 0) {
        activity.secondLayout.setVisibility(View.GONE);
        activity.submitButton.setVisibility(View.GONE);
        activity.firstLayout.setVisibility(View.VISIBLE);
      } else {
        String message = netResult.getMessage();
        if (TextUtils.isEmpty(message)) {
          Utils.showToast(activity, "修改密码失败");
        } else {
          Utils.showToast(activity, message);
        }
      }
    }
  }
}
