/*
 * Watches keys on the loading dialog: search and home close it through the operator and count as
 * consumed, and all other keys pass through.
 */
package com.pelnevia.gqm.api;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 弹出框KEY监听
 */
class DialogKeyListener implements DialogInterface.OnKeyListener {
	
	/**
	 * 直接使用
	 */
	final NetOperator operator;

	DialogKeyListener(NetOperator paraOperator) {
		operator = paraOperator;
	}

	/**
	 * KEY事件实现
	 * @param dialog
	 * @param keyCode
	 * @param event
	 * @return
	 */
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		boolean isConsume = false;
		
		if ((keyCode == KeyEvent.KEYCODE_SEARCH) || (keyCode == KeyEvent.KEYCODE_HOME)) {
			isConsume = true;
			// dismissDialog only closes the dialog; unlike a cancel, the requester's listener
			// stays attached.
			operator.dismissDialog();
		}

		return isConsume;
	}
}
