/*
 * Copies the like count and state that the detail screen reports onto the product and redraws the
 * list, so the row's icon and count match what happened there.
 */
package com.pelnevia.gqm.my;

import com.pelnevia.gqm.model.ShareProduct;
import com.pelnevia.gqm.share.EnjoyCallback;

class ShareEnjoyCallback implements EnjoyCallback
{
	final ShareClickListener clickListener;
	private final ShareProduct product;

	ShareEnjoyCallback(ShareClickListener clickListener, ShareProduct product)
	{
		this.clickListener = clickListener;
		this.product = product;
	}

	@Override
	public void onEnjoyChanged(String enjoycount, boolean enjoyState)
	{
		product.setEnjoycount(enjoycount);
		product.setEnjoyState(enjoyState);
		clickListener.adapter.notifyDataSetChanged();
	}
}
