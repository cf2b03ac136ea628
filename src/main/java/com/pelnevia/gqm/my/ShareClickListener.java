/*
 * Opens the share detail screen for one product and passes it three callbacks, all bound to that
 * product, that write like and evaluation changes back into it and refresh the adapter.
 */
package com.pelnevia.gqm.my;

import android.view.View;

import com.pelnevia.gqm.model.ShareProduct;
import com.pelnevia.gqm.share.ShareDetailActivity;

class ShareClickListener implements View.OnClickListener
{
	final ShareProductAdapter adapter;
	private final ShareProduct product;

	ShareClickListener(ShareProductAdapter adapter, ShareProduct product)
	{
		this.adapter = adapter;
		this.product = product;
	}

	@Override
	public void onClick(View v)
	{
		ShareDetailActivity.start(adapter.context, product.getShareid(), new ShareEnjoyCallback(this, product),
			new ShareEvaluateCallback(this, product), null, new EvaluateCallback(this, product));
	}
}
