/*
 * When the refresh step finishes, this reloads ShopHomeActivity_Zoom's shared products, passing
 * true for both loadShareProducts flags.
 */
package com.pelnevia.gqm.guangqi;

import com.pelnevia.gqm.callback.RefreshListener;

class ShopHomeZoomRefreshCallback implements RefreshListener {
	final ShopHomeActivity_Zoom zoomActivity;
	ShopHomeZoomRefreshCallback(ShopHomeActivity_Zoom zoomActivity)
	{
		this.zoomActivity = zoomActivity;
	}

	@Override
	public void onFinish() {
		zoomActivity.loadShareProducts(true, true);	
	}

}
