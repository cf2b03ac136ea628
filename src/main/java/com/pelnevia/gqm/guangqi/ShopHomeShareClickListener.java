/*
 * Opens the share detail screen for the tapped share of ShopHomeActivity. It passes three
 * callbacks bound to the same list position. Through them, enjoy, share and comment count changes
 * made there are written back into that ShareProduct and the list redraws.
 */
package com.pelnevia.gqm.guangqi;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.pelnevia.gqm.model.ShareProduct;
import com.pelnevia.gqm.share.ShareDetailActivity;

class ShopHomeShareClickListener implements OnItemClickListener {
	final ShopHomeActivity activity;
	ShopHomeShareClickListener(ShopHomeActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The click position is used as the list index with no offset.
		ShareProduct share = (ShareProduct) activity.shareProducts.get(position);
		String share_id = share.getShareid();
        
        //启动晒单详情页
        ShareDetailActivity.start(activity, share_id, new ShopHomeShareEnjoyCallback(this, position), new ShopHomeShareCountCallback(this, position), null, new ShopHomeCommentCountCallback(this, position));
	}

}
