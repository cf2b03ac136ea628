/*
 * Callback told when the background cache clean finishes; CacheCleanTask passes true.
 */
package com.pelnevia.gqm.util;

public interface CacheCallback {
	void onCleared(boolean isClear);
}
