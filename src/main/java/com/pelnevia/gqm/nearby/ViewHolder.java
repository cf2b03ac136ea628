/*
 * Base row holder for NearbyListAdapter, with title, price and icon views plus a label string,
 * keeping the adapter it was built for.
 */
package com.pelnevia.gqm.nearby;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
	TextView titleView, priceView;
	ImageView iconView;

	String label;

	final NearbyListAdapter adapter;

	ViewHolder(NearbyListAdapter adapter) {
		this.adapter = adapter;
	}
}
