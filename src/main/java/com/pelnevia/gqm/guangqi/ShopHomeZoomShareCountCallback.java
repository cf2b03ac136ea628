/*
 * Writes a count reported by the share detail screen into the ShareProduct at the stored position
 * of ShopHomeActivity_Zoom's list, then redraws the list.
 */
package com.pelnevia.gqm.guangqi;

import com.pelnevia.gqm.model.ShareProduct;
import com.pelnevia.gqm.share.ShareCountCallback;

class ShopHomeZoomShareCountCallback implements ShareCountCallback {
	final ShopHomeZoomShareClickListener zoomClickListener;
	private final int position;
	ShopHomeZoomShareCountCallback(ShopHomeZoomShareClickListener zoomClickListener, int position)
	{
		this.zoomClickListener = zoomClickListener;
		this.position = position;
	}
	
	@Override
	public void onCountChanged(String shareCount) {
		((ShareProduct) zoomClickListener.zoomActivity.shareProducts.get(this.position)).setEvacount(shareCount);
        // notifyDataSetChanged redraws every visible row, so the changed row picks up its new
        // count.
        zoomClickListener.zoomActivity.shareAdapter.notifyDataSetChanged();
	}

}
