/*
 * Forwards each platform accessibility hook it overrides to the compat delegate given at
 * construction, so that compat delegate can serve a plain platform view. Each override passes the
 * host view and event through as they are. Only the node-info hook differs: it wraps the platform
 * node info first. Results from the compat delegate are returned to the framework unchanged.
 */
package com.pelnevia.gqm.widget;

import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

/**
 * A platform delegate that hands every hook to the compat delegate it was made for.
 */
class DelegateBridge extends View.AccessibilityDelegate {
	final ViewAccessibilityDelegate owner;
	private final AccessibilityDelegateCompat compat;

	DelegateBridge(ViewAccessibilityDelegate owner, AccessibilityDelegateCompat compat) {
		this.owner = owner;
		this.compat = compat;
	}

	@Override
	public boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
		// The compat delegate decides whether population is complete; a true result tells the
		// framework the event is fully populated.
		return compat.dispatchPopulateAccessibilityEvent(host, event);
	}

	@Override
	public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
		compat.onInitializeAccessibilityEvent(host, event);
	}

	@Override
	public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
		// The wrapper writes into the very node info the framework passed, so the compat
		// delegate's changes reach it.
		compat.onInitializeAccessibilityNodeInfo(host, new AccessibilityNodeInfoCompat(info));
	}

	@Override
	public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
		compat.onPopulateAccessibilityEvent(host, event);
	}

	@Override
	public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child,
			AccessibilityEvent event) {
		// A false result from the compat delegate stops the child's event from going further up.
		return compat.onRequestSendAccessibilityEvent(host, child, event);
	}

	@Override
	public void sendAccessibilityEvent(View host, int eventType) {
		compat.sendAccessibilityEvent(host, eventType);
	}

	@Override
	public void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {
		compat.sendAccessibilityEventUnchecked(host, event);
	}
}
