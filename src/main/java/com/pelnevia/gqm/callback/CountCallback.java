/*
 * Callback that receives a single string value.
 */
package com.pelnevia.gqm.callback;

public interface CountCallback {
   void accept(String s);
}
