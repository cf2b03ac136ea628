/*
 * Opens the share detail screen for the tapped share of ShopHomeActivity_Zoom. It passes enjoy,
 * share count and comment count callbacks that all hold the same position. Any changes made on
 * that screen are written back to that ShareProduct and the list redraws.
 */
package com.pelnevia.gqm.guangqi;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.pelnevia.gqm.model.ShareProduct;
import com.pelnevia.gqm.share.ShareDetailActivity;

class ShopHomeZoomShareClickListener implements OnItemClickListener {
	final ShopHomeActivity_Zoom zoomActivity;
	ShopHomeZoomShareClickListener(ShopHomeActivity_Zoom zoomActivity)
	{
		this.zoomActivity = zoomActivity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The click position indexes shareProducts directly, with no offset for rows before the
		// first share.
		ShareProduct share = (ShareProduct) zoomActivity.shareProducts.get(position);
        String share_id = share.getShareid();
        ShareDetailActivity.start(zoomActivity, share_id, new ShopHomeZoomShareEnjoyCallback(this, position), new ShopHomeZoomShareCountCallback(this, position), null, new ShopHomeZoomCommentCountCallback(this, position));
	}

}
