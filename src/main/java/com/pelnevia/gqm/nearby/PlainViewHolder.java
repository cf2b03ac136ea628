/*
 * Row holder with only the shared ViewHolder fields and no image view of its own.
 */
package com.pelnevia.gqm.nearby;

class PlainViewHolder extends ViewHolder {
	
	final NearbyListAdapter adapter;

	PlainViewHolder(NearbyListAdapter adapter) {
		super(adapter);
		this.adapter = adapter;
	}
}
