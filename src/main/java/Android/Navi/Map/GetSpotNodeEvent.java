/*
 * Looks up a spot node at a screen point on the GL thread. On a hit it posts a PlaceInfo
 * describing the node to the map view's handler. Unlike getNodeEvent, it changes neither the
 * engine's selection nor RouteState.
 */
package Android.Navi.Map;

import Android.Navi.INavi;
import Android.Navi.Public.JNINode;
import Android.Navi.Public.JNIPOIInfo;
import Android.Navi.Public.JNIPoint;

import android.os.Message;

import com.pelnevia.gqm.gqmap.model.PlaceInfo;
import com.pelnevia.gqm.gqmap.view.NaviMapView;

class GetSpotNodeEvent implements Runnable {

    final Android.Navi.Map.GLSurfaceView view;
    private JNIPoint mScreenPt;
    private JNINode mNode;

    public GetSpotNodeEvent(Android.Navi.Map.GLSurfaceView view, JNIPoint strSql, JNINode node) {
        this.view = view;
        this.mScreenPt = strSql;
        this.mNode = node;
    }

    @Override
    public void run() {
        if (view.renderer != null) {
            int getNode = view.renderer.GetSpotNode(view.mapHandle, mScreenPt,
                    mNode);
            Message msg = Message.obtain();
            // Only a result of 0 counts as a hit; nothing is posted for any other result.
            if (getNode == 0) {
                PlaceInfo place = new PlaceInfo();
                place.setKind(0);
                place.setNodeId(mNode.nNodeID);
                place.setNode(mNode);
                JNIPOIInfo info = INavi.QueryNodeByID(view.mapHandle,
                        mNode.strSqlite, mNode.nNodeID);
                place.setName(info.strName);
                place.setAddress(info.strAddress);
                place.setTag("test====");
                // The outdoor Y coordinate becomes the latitude and X becomes the longitude.
                place.setLatitude((double) mNode.outdoorCoord.nYLatitude);
                place.setLongitude((double) mNode.outdoorCoord.nXLongitude);
                // Code 9 goes to the handler of the NaviMapView two parents above this view. The
                // cast throws if the view is placed anywhere else.
                msg.what = 9;
                msg.obj = place;
                ((NaviMapView) (view.getParent().getParent())).getMapHandle()
                        .sendMessage(msg);
            }
        }
    }

}
