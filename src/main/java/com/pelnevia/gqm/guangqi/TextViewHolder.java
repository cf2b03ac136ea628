package com.pelnevia.gqm.guangqi;

import android.widget.TextView;

/**
 * Caches the label view of one LocationListAdapter row.
 */
class TextViewHolder {
	public TextView label;
	final LocationListAdapter adapter;

	TextViewHolder(LocationListAdapter adapter) {
		this.adapter = adapter;
	}
}
