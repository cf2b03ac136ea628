/*
 * Row holder with a single extra ImageView on top of the base title, price and icon fields.
 */
package com.pelnevia.gqm.nearby;

import android.widget.ImageView;

class ImageViewHolder extends ViewHolder {
	ImageView imageView;

	final NearbyListAdapter adapter;

	ImageViewHolder(NearbyListAdapter adapter) {
		super(adapter);
		this.adapter = adapter;
	}
}
