/*
 * On a successful autofocus, notifies the AutoFocusTask loop waiting on its focus thread object; a
 * failed focus leaves that wait to run out its timeout.
 */
package com.pelnevia.gqm.gqmap.loader;

import android.hardware.Camera;

class FocusCallback implements Camera.AutoFocusCallback {
	final AutoFocusTask task;

	FocusCallback(AutoFocusTask task) {
		this.task = task;
	}

	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		if (success) {
			synchronized (task.focusThread) {
				task.focusThread.notify();
			}
		}
	}
}
