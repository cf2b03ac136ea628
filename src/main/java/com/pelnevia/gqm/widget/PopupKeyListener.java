/*
 * Closes the market selector popup when the back key reaches its content view and consumes that
 * key; other keys pass through.
 */
package com.pelnevia.gqm.widget;

import android.view.KeyEvent;
import android.view.View;

class PopupKeyListener implements View.OnKeyListener {
	final MarketSelectorPopup popup;

	PopupKeyListener(MarketSelectorPopup popup) {
		this.popup = popup;
	}

	@Override
	public boolean onKey(View arg0, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 如果是(KeyEvent.KEYCODE_BACK;即返回键),消耗掉
			popup.popup.dismiss();
			return true;
		}
		return false;
	}
}
