/*
 * Row holder that adds one ImageView to the shared ViewHolder fields, tied to a NearbyListAdapter.
 */
package com.pelnevia.gqm.nearby;

import android.widget.ImageView;

class ImageOnlyViewHolder extends ViewHolder {
	ImageView imageView;

	final NearbyListAdapter adapter;

	ImageOnlyViewHolder(NearbyListAdapter adapter) {
		super(adapter);
		this.adapter = adapter;
	}
}
