/*
 * Copies the enjoy count and enjoy state reported by the share detail screen into the ShareProduct
 * at the stored position. It then refreshes ShopHomeActivity_Zoom's share list.
 */
package com.pelnevia.gqm.guangqi;

import com.pelnevia.gqm.model.ShareProduct;
import com.pelnevia.gqm.share.EnjoyCallback;

class ShopHomeZoomShareEnjoyCallback implements EnjoyCallback {
	final ShopHomeZoomShareClickListener zoomClickListener;
	private final int position;
	
	ShopHomeZoomShareEnjoyCallback(ShopHomeZoomShareClickListener zoomClickListener, int position)
	{
		this.zoomClickListener = zoomClickListener;
		this.position = position;
	}
	@Override
	public void onEnjoyChanged(String result, boolean state) {
		((ShareProduct) zoomClickListener.zoomActivity.shareProducts.get(this.position)).setEnjoycount(result);
        ((ShareProduct) zoomClickListener.zoomActivity.shareProducts.get(this.position)).setEnjoyState(state);
        // The adapter is notified once, after both fields are set, so the row never shows a new
        // count with an old state.
        zoomClickListener.zoomActivity.shareAdapter.notifyDataSetChanged();
	}

}
