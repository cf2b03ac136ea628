/*
 * Once the user home screen reports back, removes the tapped entry from userAttentions and redraws
 * userAdapter.
 */
package com.pelnevia.gqm.my;

import com.pelnevia.gqm.callback.RefreshListener;

class UserAttentionRemoveCallback implements RefreshListener {
	private final int position;
	final AttentionItemClickListener parent;
	
	UserAttentionRemoveCallback(AttentionItemClickListener parent, final int position) {
		this.parent = parent;
		this.position = position;
	}

	@Override
	public void onFinish() {
		// The list index is position minus one; for example, position 3 removes index 2 only when
		// the list holds at least 3 entries.
		if (parent.activity.userAttentions != null
				&& parent.activity.userAttentions.size() > position - 1) {
			parent.activity.userAttentions.remove(position - 1);
			parent.activity.userAdapter.notifyDataSetChanged();
		}
	}

}
