package com.pelnevia.gqm.guangqi;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the icon and label of a ShopClassAdapter3 row, looked up once per inflated view.
 */
class ItemHolder {
	public ImageView icon;
	public TextView label;
	final ShopClassAdapter3 outer;
	
	ItemHolder(ShopClassAdapter3 outer) {
		this.outer = outer;
	}
}
