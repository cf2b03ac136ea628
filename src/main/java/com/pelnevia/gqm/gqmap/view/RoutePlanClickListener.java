package com.pelnevia.gqm.gqmap.view;

import android.view.View;

import com.pelnevia.gqm.AppApplication;
import com.pelnevia.gqm.R;

class RoutePlanClickListener implements View.OnClickListener {
	final RoutePlanView planView;

	RoutePlanClickListener(RoutePlanView planView) {
		this.planView = planView;
	}

	/**
	 * Back button: resets the map, collapses the detail panels, then puts the start and
	 * destination placeholder strings back on the start/end bar.
	 */
	@Override
	public void onClick(View view) {
		planView.mapView.resetMap();
		planView.hideDetailViews();
		planView.mapView.setSetLocBarText(AppApplication.appContext.getResources()
				.getString(R.string.start_point),
				AppApplication.appContext.getResources()
						.getString(R.string.destination));
	}

}
