/*
 * Loads the map for a building, plan id and floor on the GL thread. It then shows an active route
 * again and posts code 5 to the map view's handler.
 */
package Android.Navi.Map;

import android.os.Message;

import com.pelnevia.gqm.gqmap.state.RouteState;
import com.pelnevia.gqm.gqmap.view.NaviMapView;

class initMapEvent implements Runnable {
	private int mBuildingID;
	private String mStrMapPath;
	private int mNFloor;

	final GLSurfaceView view;

	/**
	 * Runs on the caller's thread and writes the arguments into the renderer's fields at once. The
	 * renderer must therefore be a non-null MapRenderer when initMap is called. The fields change
	 * even if the queue then drops the event.
	 */
	public initMapEvent(GLSurfaceView view, int buildingId, String strPlanId, int nFloor ) {
		this.view = view;
		mBuildingID = buildingId;
		mStrMapPath = strPlanId;
		mNFloor = nFloor;
		((MapRenderer) view.renderer).mapString = mStrMapPath;
		((MapRenderer) view.renderer).mNBuildingId = mBuildingID;
		((MapRenderer) view.renderer).mNFloor = mNFloor;

	}

	@Override
	public void run() {
		if (view.renderer != null) {
			
			view.renderer.InitMap(view.mapHandle, mBuildingID, mStrMapPath, mNFloor);
			NaviMapView mapView = (NaviMapView) (view.getParent().getParent());
			// A RouteState.selectedItem of -1 skips showing the route again.
			if (mapView != null && mapView.isRouteActive() && RouteState.selectedItem!=-1) {
				 view.renderer.RouteView(view.mapHandle,
						 RouteState.selectedItem);
			}
			Message msg = Message.obtain();
			msg.what = 5;
			if (mapView != null) {
				mapView.getMapHandle()
						.sendMessage(msg);
			}
			 
		}
	}

}
