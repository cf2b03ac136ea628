/*
 * Passes completion on to the static LoginActivity.loginCallback when one is set, and does nothing
 * otherwise.
 */
package com.pelnevia.gqm.login;

import com.pelnevia.gqm.callback.LoginCallback;

class LoginCountdownCallback implements LoginCallback {

  final LoginActivity activity;

  LoginCountdownCallback(LoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onComplete() {
    if (LoginActivity.loginCallback != null) {
      LoginActivity.loginCallback.onComplete();
    }
  }
}
