package com.pelnevia.gqm.gqmap.view;

import android.view.View;
import android.view.animation.Animation;

import com.pelnevia.gqm.R;

class ViewAnimationListener implements Animation.AnimationListener {
	public ViewAnimationListener(NaviMapView _mapView, View _fromView) {
		mapView = _mapView;
		targetView = _fromView;
	}

	final NaviMapView mapView;
	View targetView;

	/**
	 * A SetLocationBar is removed and the view in its tag is shown, so that tag must hold a View.
	 * The bottom bar is hidden after clearing the overlay's animation; any other view becomes
	 * visible.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		if (!(targetView instanceof SetLocationBar)) {
			if (targetView.getId() == R.id.bottom_bar) {

				if (mapView.showCurrentDetail != null) {
					mapView.showCurrentDetail.clearAnimation();
				}
				targetView.setVisibility(View.GONE);
			} else {
				targetView.setVisibility(View.VISIBLE);
			}
		} else {
			mapView.removeView(targetView);
			((View) targetView.getTag()).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
