/*
 * Callback given the zero-based index of the tapped action sheet item.
 */
package com.pelnevia.gqm.widget;

public interface OnActionSheetItemClickListener {
	public void onItemClick(int itemPosition);
}
