package com.pelnevia.gqm.widget.tagview;

import android.view.View;

/**
 * Hands a tap on a tag view to the list's TagViewListener, with the tag's item.
 */
class TagClickHandler implements View.OnClickListener {
	final TagListView owner;

	TagClickHandler(TagListView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.listener != null) {
			TagView tag = (TagView) v;
			owner.listener.onTagClick(tag, tag.getItem());
		}
	}
}
