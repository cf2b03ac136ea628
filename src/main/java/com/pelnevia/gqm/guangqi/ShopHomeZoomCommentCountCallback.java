/*
 * Receives a new comment count from the share detail screen. It stores the count in the
 * ShareProduct at the stored position of ShopHomeActivity_Zoom's list, then redraws that list.
 */
package com.pelnevia.gqm.guangqi;

import com.pelnevia.gqm.callback.CountCallback;
import com.pelnevia.gqm.model.ShareProduct;

class ShopHomeZoomCommentCountCallback implements CountCallback {
	final ShopHomeZoomShareClickListener zoomClickListener;
	/**
	 * List index captured when the share was tapped. It must still point at the same item when
	 * accept runs.
	 */
	private final int position;
	ShopHomeZoomCommentCountCallback(ShopHomeZoomShareClickListener zoomClickListener, int position)
	{
		this.zoomClickListener = zoomClickListener;
		this.position = position;
	}

	@Override
	public void accept(String commentCount) {
		((ShareProduct) zoomClickListener.zoomActivity.shareProducts.get(this.position)).setEvacount(commentCount);
        zoomClickListener.zoomActivity.shareAdapter.notifyDataSetChanged();
	}

}
