/*
 * Once the detail screen reports back, removes the tapped entry from mallAttentions and redraws
 * mallAdapter.
 */
package com.pelnevia.gqm.my;

import com.pelnevia.gqm.callback.RefreshListener;

class MarketAttentionRemoveCallback implements RefreshListener {
	private final int position;
	final AttentionItemClickListener parent;
	
	MarketAttentionRemoveCallback(AttentionItemClickListener parent, final int position) {
		this.parent = parent;
		this.position = position;
	}
	
	@Override
	public void onFinish() {
		// The list index is position minus one; for example, position 4 removes index 3 only when
		// the list holds at least 4 entries.
		if (parent.activity.mallAttentions != null
				&& parent.activity.mallAttentions.size() > position - 1) {
			parent.activity.mallAttentions.remove(position - 1);
			parent.activity.mallAdapter.notifyDataSetChanged();
		}
	}

}
