/*
 * Copies the enjoy count and the enjoy state from the share detail screen into the ShareProduct at
 * the stored position. It then refreshes ShopHomeActivity's share list so the row shows both.
 */
package com.pelnevia.gqm.guangqi;

import com.pelnevia.gqm.model.ShareProduct;
import com.pelnevia.gqm.share.EnjoyCallback;

class ShopHomeShareEnjoyCallback implements EnjoyCallback {
	final ShopHomeShareClickListener shopHomeClickListener;
	private final int position;
	
	ShopHomeShareEnjoyCallback(ShopHomeShareClickListener shopHomeClickListener, int position)
	{
		this.shopHomeClickListener = shopHomeClickListener;
		this.position = position;
	}
	
	@Override
	public void onEnjoyChanged(String result, boolean state) {
		((ShareProduct) shopHomeClickListener.activity.shareProducts.get(this.position)).setEnjoycount(result);
        ((ShareProduct) shopHomeClickListener.activity.shareProducts.get(this.position)).setEnjoyState(state);
        // The adapter is notified once, after both fields are set, so the row never redraws with
        // only one of them updated.
        shopHomeClickListener.activity.shareAdapter.notifyDataSetChanged();
	}

}
