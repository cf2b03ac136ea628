/*
 * When the timer fires, it clears FragmentMain's static back-pressed flag, so the next back press
 * counts as a first one again.
 */
package com.pelnevia.gqm.main;

import java.util.TimerTask;

class ResetFlagTask extends TimerTask {

	final FragmentMain fragment;

	ResetFlagTask(final FragmentMain fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void run() {
		FragmentMain.backPressedOnce = false;
	}
}
