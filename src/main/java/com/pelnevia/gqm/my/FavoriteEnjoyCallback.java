/*
 * Receives an updated enjoy count and state from the share detail screen and writes both onto the
 * product at the stored position in the activity's products. It then notifies the activity's
 * adapter so the change is drawn.
 */
package com.pelnevia.gqm.my;

import com.pelnevia.gqm.model.ShareProduct;
import com.pelnevia.gqm.share.EnjoyCallback;

class FavoriteEnjoyCallback implements EnjoyCallback {
	private final int position;
	final FavoriteItemClickListener parent;
	
	FavoriteEnjoyCallback(FavoriteItemClickListener parent, final int position) {
		this.parent = parent;
		this.position = position;
	}

	@Override
	public void onEnjoyChanged(String newCount, boolean enjoyState) {
		((ShareProduct) parent.activity.products.get(position)).setEnjoycount(newCount);
		((ShareProduct) parent.activity.products.get(position)).setEnjoyState(enjoyState);
		parent.activity.adapter.notifyDataSetChanged();
	}

}
