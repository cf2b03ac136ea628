/*
 * Hit-tests a screen point on the GL thread and keeps the engine's selection and
 * RouteState.currentPoint in step. A hit selects the node and posts its PlaceInfo with code 0. A
 * miss clears both and posts code 1. Either way the message goes to the NaviMapView two parents
 * above the view.
 */
package Android.Navi.Map;

import Android.Navi.INavi;
import Android.Navi.Public.JNINode;
import Android.Navi.Public.JNIPOIInfo;
import Android.Navi.Public.JNIPoint;

import android.os.Message;

import com.pelnevia.gqm.gqmap.model.PlaceInfo;
import com.pelnevia.gqm.gqmap.state.RouteState;
import com.pelnevia.gqm.gqmap.view.NaviMapView;

class getNodeEvent implements Runnable {

	final GLSurfaceView view;
	private JNIPoint mScreenPt;
	private JNINode mNode;

	public getNodeEvent(GLSurfaceView view, JNIPoint strSql, JNINode node) {
		this.view = view;
		this.mScreenPt = strSql;
		this.mNode = node;
	}

	@Override
	public void run() {
		if (view.renderer != null) {
			// When both arguments are null, it only clears the selection: no lookup is made and no
			// message is sent.
			if (mScreenPt == null && mNode == null) {
				RouteState.currentPoint = null;
				view.renderer.UnSelNode(view.mapHandle);
				view.noSleep = false;
			} else {
				int getNode = view.renderer.GetNode(view.mapHandle, mScreenPt,
						mNode);
				view.noSleep = false;
				Message msg = Message.obtain();
				 // A result of 0 counts as a hit; any other value is handled as a miss.
				 if (getNode == 0) {
					view.renderer.SetSelNode(view.mapHandle, mNode);
					PlaceInfo place = new PlaceInfo();
					place.setKind(0);
					place.setNodeId(mNode.nNodeID);
					place.setNode(mNode);
					JNIPOIInfo info = INavi.QueryNodeByID(view.mapHandle,
							mNode.strSqlite, mNode.nNodeID);
					place.setName(info.strName);
					place.setAddress(info.strAddress);
					// Unlike GetSpotNodeEvent, this keeps the shop type from the POI record as the
					// place's level.
					place.setLevel(info.uiShopType);
					place.setTag("test====");
					place.setLatitude((double) mNode.outdoorCoord.nYLatitude);
					place.setLongitude((double) mNode.outdoorCoord.nXLongitude);
					RouteState.currentPoint = place;
					msg.what = 0;
					msg.obj = place;
				} else {
					RouteState.currentPoint = null;
					view.renderer.UnSelNode(view.mapHandle);
					msg.what = 1;
				 }
				((NaviMapView) (view.getParent().getParent())).getMapHandle()
						.sendMessage(msg);
			}
		}
	}

}
