/*
 * Sorts ItemInfo records by ascending position, by subtracting one position from the other.
 */
package com.pelnevia.gqm.widget;

import java.util.Comparator;

class ItemInfoPositionComparator implements Comparator<ItemInfo> {
	public int compareItems(ItemInfo lhs, ItemInfo rhs) {
		return lhs.position - rhs.position;
	}

	@Override
	public int compare(ItemInfo item1, ItemInfo item2) {
		return compareItems(item1, item2);
	}
}
