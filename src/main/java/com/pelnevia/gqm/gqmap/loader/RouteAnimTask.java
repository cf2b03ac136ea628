/*
 * Animates a marker along the first walking route on a Baidu map and repeats the route for as long
 * as running is true. The background loop interpolates between consecutive waypoints in 100 ms
 * steps and publishes each position with a heading. On the UI thread, onProgressUpdate hides the
 * previous marker, keeps it as a trail and adds a new one. Finishing or cancelling removes both
 * the marker and the trail.
 */
package com.pelnevia.gqm.gqmap.loader;

import android.os.AsyncTask;
import android.util.Log;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.utils.DistanceUtil;
import com.pelnevia.gqm.gqmap.state.RouteState;

import java.util.ArrayList;
import java.util.List;

public class RouteAnimTask extends AsyncTask {
	Thread routeThread;
	List<Marker> markers; 
	Marker marker;
	ArrayList<BitmapDescriptor> icons;
	BaiduMap map;
	int stepDuration;
	boolean clearPending;
	int iconIndex;
	/**
	 * Must be set true before execution or the loop exits at once; clearing it ends the animation
	 * within one 100 ms step.
	 */
	volatile boolean running;
	
	
	
	protected String animateRoute(Object... params) {
		map = (BaiduMap)params[0];
		List<WalkingRouteLine.WalkingStep> steps = RouteState.walkingResult.getRouteLines().get(0).getAllStep();
		
		routeThread = Thread.currentThread();
		while(running) {
			// Each pass over the route sets clearPending, so the next UI update removes the
			// previous pass's trail.
			clearPending = true;
			LatLng last = null;
			for(int i=0;i<steps.size();i++) {
				List<LatLng> points = steps.get(i).getWayPoints();
				for(int j=0;j<points.size();j++) {
					LatLng cur = points.get(j);
					// last carries over between steps, so the segment from one step's final
					// waypoint to the next step's first waypoint is animated too.
					if(last == null) {
						last = points.get(j);
					} else { 
						// The rotation comes from the atan2 of the latitude and longitude deltas,
						// minus 90 degrees, so it lies between -270 and 90.
						float angle = (float)(180 * Math.atan2(cur.latitude - last.latitude, cur.longitude - last.longitude) / Math.PI) - 90;
						// Heading example: moving due north gives an atan2 of 90 and a rotation of
						// 0; moving due east gives a rotation of -90.
						double distance = DistanceUtil.getDistance(last, cur);
						// number of 100 ms animation steps for this segment
						int duration = (int)(distance / stepDuration * 1000) / 100;
						// Example: 20 m with stepDuration 10 gives 2000 / 100 = 20 steps over 2 s,
						// so stepDuration acts as metres per second; a segment that yields 0 steps
						// gets non-finite deltas but publishes nothing, and last still advances.
						double dx = (cur.latitude - last.latitude) / duration;
						double dy = (cur.longitude - last.longitude) / duration;
						for(int k=0;k<duration;k++) {
							LatLng point = new LatLng(last.latitude + k * dx, last.longitude + k * dy);
							publishProgress(point, angle);
							try {
								Thread.sleep(100);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							if(!running) {
								return null;
							}
						}
						last = points.get(j);
					}
				}
			}
		}
		return null;
	}
	
	protected void onPreExecute() {
	}
	
	protected void onProgressUpdate(Object... progress) {
		try {
			if(progress[0] != null) {
				if(marker == null) {
					// create new marker
					MarkerOptions options = new MarkerOptions().position((LatLng)progress[0]).icon(icons.get(iconIndex)).rotate((Float)progress[1]).anchor((float)0.5, (float)0.5);
					if(options != null && map != null)
						marker = (Marker)map.addOverlay(options);
					iconIndex++;
					
				} else {
					if(clearPending) {
						// remove previous path
						if(markers.size() != 0) {
							for(Marker item : markers) {
								item.remove();
							}
							markers.clear();
						}
						clearPending = false;
					} 
					
					marker.setVisible(false);
					markers.add(marker);
					// iconIndex cycles from 0 to 6, and halving it picks icons 0,0,1,1,2,2,3, so
					// icons needs at least four entries; e.g. iconIndex 5 uses icon 2.
					MarkerOptions options = new MarkerOptions().position((LatLng)progress[0]).icon(icons.get(iconIndex/2)).rotate((Float)progress[1]).anchor((float)0.5, (float)0.5);
					if(options != null && map != null)
						marker = (Marker)map.addOverlay(options);
					if(iconIndex == 6)
						iconIndex = 0;
					else
						iconIndex++; 
				}
			}
		} catch (Exception e) {
			Log.e("RouteAnimTask", "marker update failed", e);
		}
		super.onProgressUpdate(progress);
	}
	
	protected void clearMarkers(String result) {
		if(marker != null)
			marker.remove();
		if(markers != null) {
			if(markers.size() != 0) {
				for(Marker item : markers) {
					item.remove();
				}
				markers.clear();
			}
		}
		super.onPostExecute(result);
	}
	
	protected void onPostExecute(Object result) {
		clearMarkers((String)result);
	}
	
	/**
	 * A cancelled task skips onPostExecute, so the same cleanup is repeated here.
	 */
	protected void onCancelled() {
		if(marker != null)
			marker.remove();
		if(markers != null) {
			if(markers.size() != 0) {
				for(Marker item : markers) {
					item.remove();
				}
				markers.clear();
			}
		}
		super.onCancelled();
	}
	public void setRunning(boolean running) {
		this.running = running;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return animateRoute(params);
	}

}
