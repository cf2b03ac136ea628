/*
 * On completion, calls the shared static LoginActivity.loginCallback if one is registered; when it
 * is null, nothing happens.
 */
package com.pelnevia.gqm.login;

import com.pelnevia.gqm.callback.LoginCallback;

class LoginCountdownStopCallback implements LoginCallback {

  final LoginActivity activity;

  LoginCountdownStopCallback(LoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onComplete() {
    if (LoginActivity.loginCallback != null) {
      LoginActivity.loginCallback.onComplete();
    }
  }
}
