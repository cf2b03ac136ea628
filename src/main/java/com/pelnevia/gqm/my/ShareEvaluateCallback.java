/*
 * Applies an evaluation count reported by the detail screen to the product and calls
 * notifyDataSetChanged, so getView re-reads evacount for that row.
 */
package com.pelnevia.gqm.my;

import com.pelnevia.gqm.model.ShareProduct;
import com.pelnevia.gqm.share.ShareCountCallback;

class ShareEvaluateCallback implements ShareCountCallback
{
	final ShareClickListener clickListener;
	private final ShareProduct product;

	ShareEvaluateCallback(ShareClickListener clickListener, ShareProduct product)
	{
		this.clickListener = clickListener;
		this.product = product;
	}

	@Override
	public void onCountChanged(String evaluateCount)
	{
		product.setEvacount(evaluateCount);
		clickListener.adapter.notifyDataSetChanged();
	}
}
