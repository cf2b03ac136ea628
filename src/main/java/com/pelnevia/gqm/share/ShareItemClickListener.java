/*
 * Opens ShareDetailActivity for the tapped product and passes three callbacks tied to the same
 * row, so changes made there flow back into products.
 */
package com.pelnevia.gqm.share;

import android.view.View;
import android.widget.AdapterView;

import com.pelnevia.gqm.model.ShareProduct;

class ShareItemClickListener implements AdapterView.OnItemClickListener {
	final FragmentShare share;

	ShareItemClickListener(FragmentShare share) {
		this.share = share;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Row positions are offset by one, so position must be at least 1, e.g. row 1 is
		// products[0].
		ShareProduct product = share.products.get(position - 1);
		String shareid = product.getShareid();
		ShareDetailActivity.start(share.context, shareid, new ShareEnjoyCallback(this, position), new ShareEvaCallback(this, position), share, new ShareEvaCountCallback(this, position));
	}
}
