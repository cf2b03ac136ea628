/*
 * Opens the share detail screen for a tapped product in the my-shares list. It passes the share id
 * plus three listeners bound to the tapped position, which write changed enjoy state and counts
 * back into that row. The fifth argument is passed as null.
 */
package com.pelnevia.gqm.my;

import android.view.View;
import android.widget.AdapterView;

import com.pelnevia.gqm.model.ShareProduct;
import com.pelnevia.gqm.share.ShareDetailActivity;

class ShareListItemClickListener implements AdapterView.OnItemClickListener {
	final MyShareActivity activity;

	ShareListItemClickListener(MyShareActivity myShareActivity) {
		this.activity = myShareActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ShareDetailActivity.start(activity, ((ShareProduct) activity.products.get(position)).getShareid(), new ShareEnjoyListener(this , position),
		        new ShareCommentListener(this, position), null,
		        new ShareEvaluateListener(this, position));
	}
}
