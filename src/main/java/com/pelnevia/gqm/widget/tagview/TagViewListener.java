package com.pelnevia.gqm.widget.tagview;

public interface TagViewListener {
	/**
	 * Called with the tapped tag view and the item it shows.
	 */
	void onTagClick(TagView tag, TagItem item);
}
