/*
 * Writes a new evaluation count onto one product and asks the owning adapter to redraw, so the
 * row's evacount text picks it up.
 */
package com.pelnevia.gqm.my;

import com.pelnevia.gqm.callback.CountCallback;
import com.pelnevia.gqm.model.ShareProduct;

class EvaluateCallback implements CountCallback
{
	final ShareClickListener clickListener;
	private final ShareProduct product;

	EvaluateCallback(ShareClickListener clickListener, ShareProduct product)
	{
		this.clickListener = clickListener;
		this.product = product;
	}

	@Override
	public void accept(String count)
	{
		product.setEvacount(count);
		clickListener.adapter.notifyDataSetChanged();
	}
}
