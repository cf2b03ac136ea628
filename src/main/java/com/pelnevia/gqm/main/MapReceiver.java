/*
 * Handles local broadcasts for the main screen: toasts for key and network errors, and the
 * route-planning flow. A plan request shows the loading dialog, cancels any running RoutePlanTask
 * and starts a new one on the map fragment's view. The OK and error results dismiss the dialog,
 * and OK draws the walking route only if the broadcast's end point, and its start point or a
 * located position, still match RouteState.
 */
package com.pelnevia.gqm.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.pelnevia.gqm.AppApplication;
import com.pelnevia.gqm.gqmap.loader.RoutePlanTask;
import com.pelnevia.gqm.gqmap.state.RouteState;
import com.pelnevia.gqm.guangqi.FragmentGuangqi;

public class MapReceiver extends BroadcastReceiver {
	final FragmentMain activity;

	public MapReceiver(FragmentMain activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String str = intent.getAction();
		if (str.equals("permission check error")) {
			Toast.makeText(this.activity, "key 验证出错! 请在 AndroidManifest.xml 文件中检查 key 设置",
					Toast.LENGTH_SHORT).show();
		} else if (str.equals("network error")) {
			Toast.makeText(this.activity, "网络出错！", Toast.LENGTH_SHORT).show();
		} else if (str.equals("GET_ROUTE_PLAN_ACTION")) {
			this.activity.showLoadingDialog();
			FragmentGuangqi fmm = (FragmentGuangqi) FragmentMain.fragmentManager
					.findFragmentByTag("map");
			if (fmm != null) {
				fmm.releaseMap();
				// The previous task is flagged stopped and cancelled before it is replaced, so the
				// activity keeps at most one task.
				if (this.activity.routePlanTask != null) {
					this.activity.routePlanTask.stopped = true;
					this.activity.routePlanTask.cancel(true);
				}
				this.activity.routePlanTask = new RoutePlanTask();
				// The task gets the map view and the intent's type extra as its parameters.
				this.activity.routePlanTask.execute(new Object[] {
						fmm.getMapView(),
						intent.getExtras().get("type") });
				
			} else {
				// Without a map fragment there is nothing to plan on, so the dialog opened above
				// is closed again.
				this.activity.dismissLoadingDialog();
			}
		} else if (str.equals("GET_ROUTE_PLAN_OK_ACTION")) {
			this.activity.dismissLoadingDialog();
			// retryCount 1 means FragmentMain has been destroyed, so the map work is skipped.
			if(AppApplication.retryCount == 1){
				return;
			}
			FragmentGuangqi map = (FragmentGuangqi) FragmentMain.fragmentManager
					.findFragmentByTag("map");
			// The route is drawn only when endId and endName equal RouteState.endPoint, and either
			// startId and startName equal RouteState.startPoint or the route cache has a node
			// location or a location. A result for an older destination is therefore dropped.
			if (map != null && 
					((RouteState.startPoint != null 
					&& intent.getExtras().getInt("startId") == RouteState.startPoint.getNodeId()
					&& intent.getExtras().getString("startName").equals(RouteState.startPoint.getName()))
					|| RouteState.routeCache.getNodeLocation() != null || RouteState.routeCache.getLocation() != null)
					&& RouteState.endPoint != null
					&& intent.getExtras().getInt("endId") == RouteState.endPoint.getNodeId()
					&& intent.getExtras().getString("endName").equals(RouteState.endPoint.getName())) {
				map.getMapView().showWalkingRoute();
			}
		} else if (str.equals("GET_ROUTE_PLAN_ERROR_ACTION")) {
			this.activity.dismissLoadingDialog();
		} else if(str.equals("REPAINT_INDOORMAP_ACTION")){
			if(AppApplication.retryCount == 1){
				return;
			}
			FragmentGuangqi map = (FragmentGuangqi)FragmentMain.fragmentManager.findFragmentByTag("map");
			// Repaints only when the map view and its GL surface both exist.
			if (map != null && map.getMapView() != null
					&& map.getMapView().getGlSurfaceView() != null) {
				map.getMapView().getGlSurfaceView().repaintMap();
			}
		}
	}
}
