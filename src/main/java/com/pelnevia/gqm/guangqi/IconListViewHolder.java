/*
 * Keeps a row's name and icon views so they are looked up only once.
 */
package com.pelnevia.gqm.guangqi;

import android.widget.ImageView;
import android.widget.TextView;

class IconListViewHolder {
	final IconListAdapter adapter;
	public TextView name;
	public ImageView icon;

	IconListViewHolder(IconListAdapter adapter) {
		this.adapter = adapter;
	}
}
