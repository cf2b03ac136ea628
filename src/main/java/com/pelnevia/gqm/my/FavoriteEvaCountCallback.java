/*
 * Writes a new evacount string, reported through ShareCountCallback, onto the product at the
 * stored position in products. It then notifies the activity's adapter to redraw.
 */
package com.pelnevia.gqm.my;

import com.pelnevia.gqm.model.ShareProduct;
import com.pelnevia.gqm.share.ShareCountCallback;

class FavoriteEvaCountCallback implements ShareCountCallback {
	private final int position;
	final FavoriteItemClickListener parent;
	
	FavoriteEvaCountCallback(final FavoriteItemClickListener parent, final int position) {
		this.parent = parent;
		this.position = position;
	}

	@Override
	public void onCountChanged(String newCount) {
		((ShareProduct) parent.activity.products.get(position)).setEvacount(newCount);
		parent.activity.adapter.notifyDataSetChanged();
	}
}
