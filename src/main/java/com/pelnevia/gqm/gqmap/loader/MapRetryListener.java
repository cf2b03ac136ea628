/*
 * Click handler for the map-load error overlay. It swaps the error content for a loading spinner
 * showing the loading text, then starts a new MapLoadTask on the same container with the failed
 * task's fragment, mode and target id.
 */
package com.pelnevia.gqm.gqmap.loader;

import android.view.View;
import android.widget.LinearLayout;

import com.pelnevia.gqm.AppApplication;
import com.pelnevia.gqm.R;
import com.pelnevia.gqm.gqmap.view.LoadingView;

class MapRetryListener implements View.OnClickListener{
	
	final MapLoadTask task;
	
	public MapRetryListener(MapLoadTask fragment,Object result) {
		this.task = fragment;
		this.container = result;
	}

	private final Object container;

	@Override
	public void onClick(View v) {
		
		LinearLayout ll = (LinearLayout)v;
		
		ll.removeAllViews();
		LoadingView loading = new LoadingView(task.fragment.getActivity());
		ll.addView(loading);
		loading.show(AppApplication.appContext.getResources().getString(R.string.loading));
		new MapLoadTask(task.fragment,task.mode,task.targetId).execute(container);
	}
}
