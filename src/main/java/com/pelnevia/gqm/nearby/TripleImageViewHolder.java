/*
 * Row holder that adds three ImageViews to the shared ViewHolder fields, for rows showing three
 * images.
 */
package com.pelnevia.gqm.nearby;

import android.widget.ImageView;

class TripleImageViewHolder extends ViewHolder {
	ImageView firstImageView, secondImageView, thirdImageView;

	final NearbyListAdapter adapter;
	TripleImageViewHolder(NearbyListAdapter adapter) {
		super(adapter);
		this.adapter = adapter;
	}
}
