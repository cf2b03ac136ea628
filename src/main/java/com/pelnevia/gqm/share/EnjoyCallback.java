/*
 * Reports an updated enjoy count and the current enjoy state.
 */
package com.pelnevia.gqm.share;

public interface EnjoyCallback {
	public void onEnjoyChanged(String enjoyCount, boolean isEnjoy);
}
