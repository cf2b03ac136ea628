/*
 * Has the same effect as FavoriteEvaCountCallback through the CountCallback interface: accept
 * stores the given string as evacount on the product at the stored position and notifies the
 * adapter.
 */
package com.pelnevia.gqm.my;

import com.pelnevia.gqm.callback.CountCallback;
import com.pelnevia.gqm.model.ShareProduct;

class FavoriteEvaCountListener implements CountCallback {
	private final int position;
	final FavoriteItemClickListener parent;
	
	FavoriteEvaCountListener(final FavoriteItemClickListener parent, final int position) {
		this.parent = parent;
		this.position = position;
	}
	
	@Override
	public void accept(String newCount) {
		((ShareProduct) parent.activity.products.get(position)).setEvacount(newCount);
		parent.activity.adapter.notifyDataSetChanged();
		
	}
}
