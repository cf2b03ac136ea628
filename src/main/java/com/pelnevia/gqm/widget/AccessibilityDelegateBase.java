/*
 * Abstract accessibility hooks that work on a delegate held as a plain Object. One of the two
 * createDelegate methods makes that delegate, and every later hook is given it back together with
 * the host view and either a node info or an event.
 */
package com.pelnevia.gqm.widget;

import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

/**
 * The hooks of an accessibility delegate implementation. Each takes the platform delegate object
 * made by createDelegate as its first argument.
 */
abstract class AccessibilityDelegateBase {

	public abstract Object createDelegate();

	/**
	 * This variant binds the new delegate to the given compat delegate.
	 */
	public abstract Object createDelegate(AccessibilityDelegateCompat compat);

	public abstract void setPosition(Object delegate, View host, int eventType);

	public abstract void setInfo(Object delegate, View host, AccessibilityNodeInfoCompat info);

	public abstract boolean dispatchPopulateAccessibilityEvent(Object delegate, View host,
			AccessibilityEvent event);

	public abstract boolean onRequestSendAccessibilityEvent(Object delegate, ViewGroup host,
			View child, AccessibilityEvent event);

	public abstract void onInitializeAccessibilityEvent(Object delegate, View host,
			AccessibilityEvent event);

	/**
	 * This hook receives an event, not node info; node info goes through setInfo.
	 */
	public abstract void onInitializeAccessibilityNodeInfo(Object delegate, View host,
			AccessibilityEvent event);

	public abstract void onPopulateAccessibilityEvent(Object delegate, View host,
			AccessibilityEvent event);
}
