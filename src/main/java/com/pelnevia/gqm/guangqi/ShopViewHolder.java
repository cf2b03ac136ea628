/*
 * Caches one ShopListAdapter row's label, stored as the row's tag.
 */
package com.pelnevia.gqm.guangqi;

import android.widget.TextView;

class ShopViewHolder {
	public TextView label;
	final ShopListAdapter outer;
	
	ShopViewHolder(ShopListAdapter outer) {
		this.outer = outer;
	}
}
