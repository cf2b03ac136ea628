/*
 * Passes the popup window's dismissal on to the owning ShopSearchPopup's listener, and does
 * nothing if none is set.
 */
package com.pelnevia.gqm.widget;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
	final ShopSearchPopup owner;
		
	PopupDismissListener(ShopSearchPopup owner) {
		this.owner = owner;
	}
		
	@Override
	public void onDismiss() {
		if(owner.listener != null) {
			owner.listener.onPopupDismissed();
		}
	}
}
