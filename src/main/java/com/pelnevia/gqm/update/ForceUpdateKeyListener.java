/*
 * Key handler for the update prompt. It consumes the back key (keycode 4) only in a forced update,
 * so the prompt cannot be dismissed that way; every other key passes through.
 */
package com.pelnevia.gqm.update;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ForceUpdateKeyListener implements DialogInterface.OnKeyListener {
	final UpdateManager updateManager;
	private final boolean forceUpdate;

	ForceUpdateKeyListener(UpdateManager urdatemanager, boolean flag) {
		super();
		updateManager = urdatemanager;
		forceUpdate = flag;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == 4 && forceUpdate)
			return true;
		else
			return false;
	}
}
