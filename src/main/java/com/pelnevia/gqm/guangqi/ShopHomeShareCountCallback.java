/*
 * Applies a count reported by the share detail screen to the ShareProduct at the stored position
 * of ShopHomeActivity's list. It then notifies the adapter so the row redraws.
 */
package com.pelnevia.gqm.guangqi;

import com.pelnevia.gqm.model.ShareProduct;
import com.pelnevia.gqm.share.ShareCountCallback;

class ShopHomeShareCountCallback implements ShareCountCallback {
	final ShopHomeShareClickListener shopHomeClickListener;
	private final int position;
	ShopHomeShareCountCallback(ShopHomeShareClickListener shopHomeClickListener, int position)
	{
		this.shopHomeClickListener = shopHomeClickListener;
		this.position = position;
	}
	
	@Override
	public void onCountChanged(String shareCount) {
		((ShareProduct) shopHomeClickListener.activity.shareProducts.get(this.position)).setEvacount(shareCount);
        // notifyDataSetChanged redraws every visible row, not only the changed one.
        shopHomeClickListener.activity.shareAdapter.notifyDataSetChanged();
	}

}
