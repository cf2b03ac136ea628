/*
 * Opens the share detail screen for a tapped favorite, passing its shareid and three callbacks
 * bound to the tapped position. Those callbacks write enjoy and evacount changes back into
 * products.
 */
package com.pelnevia.gqm.my;

import android.view.View;
import android.widget.AdapterView;

import com.pelnevia.gqm.model.ShareProduct;
import com.pelnevia.gqm.share.ShareDetailActivity;

class FavoriteItemClickListener implements AdapterView.OnItemClickListener {

	final MyFavoriteActivity activity;

	FavoriteItemClickListener(MyFavoriteActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// Here position indexes products directly, with no shift by one.
		ShareDetailActivity.start(activity,
				((ShareProduct) activity.products.get(position))
						.getShareid(),
				new FavoriteEnjoyCallback(this, position),
				new FavoriteEvaCountCallback(this, position), null,
				new FavoriteEvaCountListener(this, position));
	}
}
