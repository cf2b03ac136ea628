/*
 * Holds the name text view of one shop row so recycled rows skip the lookup.
 */
package com.pelnevia.gqm.widget;

import android.widget.TextView;

class ShopViewHolder {
	ShopViewHolder(ShopListAdapter adapter) {
		this.adapter = adapter;
	}

	public TextView nameView;

	final ShopListAdapter adapter;
}
