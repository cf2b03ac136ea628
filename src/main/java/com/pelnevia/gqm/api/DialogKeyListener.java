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
	 * @param paramDialogInterface
	 * @param paramInt
	 * @param paramKeyEvent
	 * @return
	 */
	@Override
	public boolean onKey(DialogInterface paramDialogInterface, int paramInt, KeyEvent paramKeyEvent) {
		boolean isConsume = false;
		
		// Search and Home close the dialog but leave the request running. Other keys, such as
		// Back, fall through to the dialog's cancel handling.
		if ((paramInt == KeyEvent.KEYCODE_SEARCH) || (paramInt == KeyEvent.KEYCODE_HOME)) {
			isConsume = true;
			operator.dismissDialog();
		}

		return isConsume;
	}
}
