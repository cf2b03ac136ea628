/*
 * Copies an enjoy change reported through ShareDetailActivity into products[position - 1] and
 * redraws the list; row 1 maps to products[0].
 */
package com.pelnevia.gqm.share;

class ShareEnjoyCallback implements EnjoyCallback {
	final ShareItemClickListener parent;
	private final int position;

	ShareEnjoyCallback(ShareItemClickListener parent, int position) {
		this.parent = parent;
		this.position = position;
	}

	@Override
	public void onEnjoyChanged(String enjoyCount, boolean isEnjoy) {
		parent.share.products.get(position - 1).setEnjoycount(enjoyCount);
		parent.share.products.get(position - 1).setEnjoyState(isEnjoy);
		parent.share.adapter.notifyDataSetChanged();
	}
}
