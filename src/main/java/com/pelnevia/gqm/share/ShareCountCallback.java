/*
 * Receives a share's new comment count, as text, after it changes.
 */
package com.pelnevia.gqm.share;

public interface ShareCountCallback {
	public void onCountChanged(String count);
}
