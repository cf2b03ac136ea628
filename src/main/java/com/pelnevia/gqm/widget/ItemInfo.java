/*
 * Mutable record of an item, its position, scroll flag, width factor and offset.
 */
package com.pelnevia.gqm.widget;

class ItemInfo {
	Object item;
	int position;
	boolean scrolling;
	float widthFactor;
	float offset;
}
