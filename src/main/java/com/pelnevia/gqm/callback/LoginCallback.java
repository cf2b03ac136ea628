/*
 * Callback invoked once a login flow has completed.
 */
package com.pelnevia.gqm.callback;

public interface LoginCallback {
   void onComplete();
}
