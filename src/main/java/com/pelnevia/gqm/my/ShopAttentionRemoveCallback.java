/*
 * Once the shop screen reports back, removes the tapped entry from storeAttentions and redraws
 * storeAdapter.
 */
package com.pelnevia.gqm.my;

import com.pelnevia.gqm.callback.RefreshListener;

class ShopAttentionRemoveCallback implements RefreshListener {
	private final int position;
	final AttentionItemClickListener parent;
	
	ShopAttentionRemoveCallback(AttentionItemClickListener parent, final int position) {
		this.parent = parent;
		this.position = position;
	}

	@Override
	public void onFinish() {
		// The list index is position minus one; for example, position 2 removes index 1 only when
		// the list holds at least 2 entries.
		if (parent.activity.storeAttentions != null
				&& parent.activity.storeAttentions
						.size() > position - 1) {
			parent.activity.storeAttentions.remove(position - 1);
			parent.activity.storeAdapter.notifyDataSetChanged();
		}
	}

}
