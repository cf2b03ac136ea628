/*
 * Inflates a layout with no parent, so the root's layout attributes are not applied until it joins
 * a container.
 */
package com.pelnevia.gqm.autoscalescrollview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public class ViewInflater {
	public static View inflate(Context context, int id) {
		return LayoutInflater.from(context).inflate(id, null);
	}
}
