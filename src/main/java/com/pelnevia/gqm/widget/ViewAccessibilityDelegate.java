/*
 * Implements AccessibilityDelegateBase by passing each call straight to the matching static method
 * of AccessibilityDelegateHelper, with the same arguments. The one-argument createDelegate first
 * wraps this object and the given AccessibilityDelegateCompat in a DelegateBridge and hands that
 * bridge to the helper. Return values from the helper are returned unchanged.
 */
package com.pelnevia.gqm.widget;

import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

class ViewAccessibilityDelegate extends AccessibilityDelegateBase {

	ViewAccessibilityDelegate() {
	}

	@Override
	public Object createDelegate() {
		// The no-argument form gives the helper no compat delegate to call back into.
		return AccessibilityDelegateHelper.createDelegate();
	}

	@Override
	public Object createDelegate(AccessibilityDelegateCompat itemaccessibilityinfo) {
		return AccessibilityDelegateHelper
				.createDelegate(new DelegateBridge(this, itemaccessibilityinfo));
	}

	@Override
	public void setPosition(Object obj, View view, int i) {
		AccessibilityDelegateHelper.setPosition(obj, view, i);
	}

	@Override
	public void setInfo(Object obj, View view, AccessibilityNodeInfoCompat nodeInfo) {
		// The helper receives the info unwrapped from the compat wrapper, not the wrapper itself.
		AccessibilityDelegateHelper.setInfo(obj, view, nodeInfo.getInfo());
	}

	@Override
	public boolean dispatchPopulateAccessibilityEvent(Object obj, View view,
			AccessibilityEvent accessibilityevent) {
		return AccessibilityDelegateHelper.dispatchPopulateAccessibilityEvent(
				obj, view, accessibilityevent);
	}

	@Override
	public boolean onRequestSendAccessibilityEvent(Object obj,
			ViewGroup viewgroup, View view,
			AccessibilityEvent accessibilityevent) {
		return AccessibilityDelegateHelper.onRequestSendAccessibilityEvent(obj,
				viewgroup, view, accessibilityevent);
	}

	@Override
	public void onInitializeAccessibilityEvent(Object obj, View view,
			AccessibilityEvent accessibilityevent) {
		AccessibilityDelegateHelper.onInitializeAccessibilityEvent(obj, view,
				accessibilityevent);
	}

	/**
	 * This form receives an AccessibilityEvent rather than node info and passes it on unchanged.
	 */
	@Override
	public void onInitializeAccessibilityNodeInfo(Object obj, View view,
			AccessibilityEvent accessibilityevent) {
		AccessibilityDelegateHelper.onInitializeAccessibilityNodeInfo(obj,
				view, accessibilityevent);
	}

	@Override
	public void onPopulateAccessibilityEvent(Object obj, View view,
			AccessibilityEvent accessibilityevent) {
		AccessibilityDelegateHelper.onPopulateAccessibilityEvent(obj, view,
				accessibilityevent);
	}
}
