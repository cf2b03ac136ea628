/*
 * Holds the icon and label views of one category row, so a recycled row can be filled again
 * without looking its views up.
 */
package com.pelnevia.gqm.guangqi;

import android.widget.ImageView;
import android.widget.TextView;

class ShopClassViewHolder {
	public ImageView icon;
	public TextView label;
	final ShopClassAdapter adapter;

	ShopClassViewHolder(ShopClassAdapter adapter) {
		this.adapter = adapter;
	}
}
