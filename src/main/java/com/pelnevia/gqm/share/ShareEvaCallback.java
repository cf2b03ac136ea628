/*
 * Stores a changed evaluation count in products[position - 1] and redraws the list through the
 * adapter.
 */
package com.pelnevia.gqm.share;

class ShareEvaCallback implements ShareCountCallback {
	final ShareItemClickListener parent;
	private final int position;

	ShareEvaCallback(ShareItemClickListener parent, int position) {
		this.parent = parent;
		this.position = position;
	}

	@Override
	public void onCountChanged(String count) {
		parent.share.products.get(position - 1).setEvacount(count);
		parent.share.adapter.notifyDataSetChanged();
	}
}
