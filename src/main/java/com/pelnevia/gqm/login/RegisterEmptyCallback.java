/*
 * A login callback for the register screen whose completion hook has no effect.
 */
package com.pelnevia.gqm.login;

import com.pelnevia.gqm.callback.LoginCallback;

final class RegisterEmptyCallback implements LoginCallback {

  final RegisterActivity activity;

  RegisterEmptyCallback(RegisterActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onComplete() {}
}
