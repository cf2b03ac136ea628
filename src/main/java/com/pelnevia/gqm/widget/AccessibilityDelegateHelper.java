package com.pelnevia.gqm.widget;

import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

/**
 * Calls on the platform View.AccessibilityDelegate, which is passed around as an Object.
 */
class AccessibilityDelegateHelper {

	public static Object createDelegate() {
		return new View.AccessibilityDelegate();
	}

	/**
	 * A platform delegate whose hooks all go to the bridge.
	 */
	public static Object createDelegate(DelegateBridge bridge) {
		return bridge;
	}

	/**
	 * Sends an event of the given type from the host.
	 */
	public static void setPosition(Object delegate, View host, int eventType) {
		((View.AccessibilityDelegate) delegate).sendAccessibilityEvent(host, eventType);
	}

	public static void setInfo(Object delegate, View host, Object info) {
		((View.AccessibilityDelegate) delegate).onInitializeAccessibilityNodeInfo(host,
				(AccessibilityNodeInfo) info);
	}

	public static boolean dispatchPopulateAccessibilityEvent(Object delegate, View host,
			AccessibilityEvent event) {
		return ((View.AccessibilityDelegate) delegate).dispatchPopulateAccessibilityEvent(host, event);
	}

	public static boolean onRequestSendAccessibilityEvent(Object delegate, ViewGroup host,
			View child, AccessibilityEvent event) {
		return ((View.AccessibilityDelegate) delegate).onRequestSendAccessibilityEvent(host, child,
				event);
	}

	public static void onInitializeAccessibilityEvent(Object delegate, View host,
			AccessibilityEvent event) {
		((View.AccessibilityDelegate) delegate).onInitializeAccessibilityEvent(host, event);
	}

	/**
	 * The node info itself goes through setInfo; with an event, this is the one hook left, sending
	 * the event without the enabled check.
	 */
	public static void onInitializeAccessibilityNodeInfo(Object delegate, View host,
			AccessibilityEvent event) {
		((View.AccessibilityDelegate) delegate).sendAccessibilityEventUnchecked(host, event);
	}

	public static void onPopulateAccessibilityEvent(Object delegate, View host,
			AccessibilityEvent event) {
		((View.AccessibilityDelegate) delegate).onPopulateAccessibilityEvent(host, event);
	}
}
