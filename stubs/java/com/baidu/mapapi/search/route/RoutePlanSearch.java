/*
 * Stand-in for the Baidu map SDK's RoutePlanSearch (com.baidu.mapapi.search.route), an online route
 * search. There is no route service here: a walking search answers one route of one step that
 * runs straight from the start to the end; an end without a position answers RESULT_NOT_FOUND.
 * Answers reach the listener later, on the main looper, as the SDK's do.
 */
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

public class RoutePlanSearch {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetRoutePlanResultListener listener;

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	public boolean walkingSearch(WalkingRoutePlanOption option) {
		final WalkingRouteResult result = new WalkingRouteResult();
		if (option.from == null || option.from.location == null || option.to == null
				|| option.to.location == null) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		} else {
			WalkingRouteLine.WalkingStep step = new WalkingRouteLine.WalkingStep();
			step.getWayPoints().add(option.from.location);
			step.getWayPoints().add(option.to.location);
			WalkingRouteLine line = new WalkingRouteLine();
			line.getAllStep().add(step);
			result.getRouteLines().add(line);
		}
		return handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetWalkingRouteResult(result);
				}
			}
		});
	}

	public void destroy() {
		listener = null;
	}
}
