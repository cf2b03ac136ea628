package com.pelnevia.gqm.guangqi;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the icon and label of a ShopClassGridAdapter row, looked up once per inflated view.
 */
class ItemHolder {
	public ImageView icon;
	public TextView label;
	final ShopClassGridAdapter outer;
	
	ItemHolder(ShopClassGridAdapter outer) {
		this.outer = outer;
	}
}
