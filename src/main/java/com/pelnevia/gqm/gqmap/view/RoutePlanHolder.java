/*
 * Caches the title and icon views of one route plan row, so a recycled row needs no new lookups.
 */
package com.pelnevia.gqm.gqmap.view;

import android.widget.ImageView;
import android.widget.TextView;

class RoutePlanHolder {
	final RoutePlanAdapter adapter;

	RoutePlanHolder(RoutePlanAdapter _adapter) {
		adapter = _adapter;
	}

	public TextView titleView;
	public ImageView iconView;
}
