/*
 * Receives a new comment count from the share detail screen. It writes the count into the
 * ShareProduct at the stored position of ShopHomeActivity's list, then redraws that list.
 */
package com.pelnevia.gqm.guangqi;

import com.pelnevia.gqm.callback.CountCallback;
import com.pelnevia.gqm.model.ShareProduct;

class ShopHomeCommentCountCallback implements CountCallback {
	final ShopHomeShareClickListener shopHomeClickListener;
	/**
	 * Index into activity.shareProducts fixed at click time. It must still be in range when accept
	 * runs.
	 */
	private final int position;
	ShopHomeCommentCountCallback(ShopHomeShareClickListener shopHomeClickListener, int position)
	{
		this.shopHomeClickListener = shopHomeClickListener;
		this.position = position;
	}

	@Override
	public void accept(String commentCount) {
		((ShareProduct) shopHomeClickListener.activity.shareProducts.get(this.position)).setEvacount(commentCount);
        shopHomeClickListener.activity.shareAdapter.notifyDataSetChanged();
	}

}
