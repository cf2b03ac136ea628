/*
 * When the refresh step reports it has finished, this reloads ShopHomeActivity's shared products,
 * passing true for both loadShareProducts flags.
 */
package com.pelnevia.gqm.guangqi;

import com.pelnevia.gqm.callback.RefreshListener;

class ShopHomeRefreshCallback implements RefreshListener {
	final ShopHomeActivity activity;
	ShopHomeRefreshCallback(ShopHomeActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onFinish() {
		activity.loadShareProducts(true, true);		
	}

}
