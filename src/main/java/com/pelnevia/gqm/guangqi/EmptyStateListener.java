/*
 * When a refresh finishes, hides both the activity's shop list and its result container by setting
 * each to GONE.
 */
package com.pelnevia.gqm.guangqi;

import android.view.View;

import com.pelnevia.gqm.callback.RefreshListener;

class EmptyStateListener implements RefreshListener{
	final SearchResultActivity activity;
	
	EmptyStateListener(SearchResultActivity activity) {
		this.activity = activity;
	} 
	
	@Override
	public void onFinish() {
		activity.shopList.setVisibility(View.GONE);
		activity.resultContainer.setVisibility(View.GONE);
		
	}

}
