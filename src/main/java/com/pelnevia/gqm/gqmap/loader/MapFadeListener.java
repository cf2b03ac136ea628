/*
 * Animation callback for the loading overlay's fade. Only the end event acts: it makes the map
 * view visible and hides the overlay, which it looks up by id in the container. The container must
 * be a FrameLayout holding a LinearLayout with the mapLoading id.
 */
package com.pelnevia.gqm.gqmap.loader;

import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.pelnevia.gqm.R;
import com.pelnevia.gqm.gqmap.view.NaviMapView;

class MapFadeListener implements Animation.AnimationListener {
	final MapLoadTask task;
	public MapFadeListener(MapLoadTask fragment,NaviMapView map,Object result) {
		this.task = fragment;
		this.mapView = map;
		this.container = result;
	}
	private final NaviMapView mapView;
	private final Object container;
	
	@Override
	public void onAnimationEnd(Animation animation) {
		mapView.setVisibility(View.VISIBLE);
		((LinearLayout)((FrameLayout)container).findViewById(R.id.mapLoading)).setVisibility(View.GONE);
	}
	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}
	@Override
	public void onAnimationStart(Animation animation) {

	}
	
}
