/*
 * Handles the locate button using the location cached in RouteState.routeCache. Without a location
 * it shows a toast and stops. With one, it tests whether the point lies inside the box between
 * endLatLng and startLatLng. When a node location is cached and the point is inside, it loads that
 * node's building and floor; when it is outside, it shows a toast. When no node location is cached
 * and the map index is 1, it leaves the indoor map. Finally it centres the map on the user when
 * inside, or on the middle of the box when both corners exist.
 */
package com.pelnevia.gqm.gqmap.view;

import Android.Navi.INavi;
import Android.Navi.Public.JNINode;

import android.view.View;
import android.widget.Toast;

import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.pelnevia.gqm.gqmap.state.MapConfig;
import com.pelnevia.gqm.gqmap.state.RouteState;

class LocateClickListener implements View.OnClickListener {
    final IndoorFloorView indoorPanel;

    LocateClickListener(IndoorFloorView indoorPanel) {
        this.indoorPanel = indoorPanel;
    }

    @Override
    public void onClick(View view) {
        if (RouteState.routeCache.getLocation() != null) {
            // insideBox means the location lies strictly inside the box whose lower corner is endLatLng
            // and upper corner is startLatLng. It is false when either corner is null.
            boolean insideBox = RouteState.startLatLng != null && RouteState.endLatLng != null && RouteState.routeCache.getLocation().getLatitude() > RouteState.endLatLng.latitude && RouteState.routeCache.getLocation().getLatitude() < RouteState.startLatLng.latitude && RouteState.routeCache.getLocation().getLongitude() > RouteState.endLatLng.longitude && RouteState.routeCache.getLocation().getLongitude() < RouteState.startLatLng.longitude;
            // A latitude equal to Double.MIN_VALUE, the smallest positive double, counts as a
            // failed fix. It only triggers a toast and the method carries on.
            if (RouteState.routeCache.getLocation().getLatitude() == Double.MIN_VALUE) {
                Toast.makeText(this.indoorPanel.context, "\u5b9a\u4f4d\u5931\u8d25\uff0c\u8bf7\u786e\u4fdd\u5b9a\u4f4d\u6743\u9650\u6b63\u5e38\u6253\u5f00\uff01", Toast.LENGTH_SHORT).show();
            }
            if (RouteState.routeCache.getNodeLocation() != null) {
                if (insideBox) {
                    JNINode node = RouteState.routeCache.getNode();
                    // The node's strSqlite names the building: its uiID becomes planType,
                    // strSqlite becomes startName and sLevel becomes the floor.
                    RouteState.planType = INavi.GetBuildingInfo(RouteState.planIndex, node.strSqlite).uiID;
                    RouteState.startName = node.strSqlite;
                    RouteState.zoomLevel = node.sLevel;
                    int findBuildingIndex = this.indoorPanel.mapView.findBuildingIndex();
                    // The switch is skipped when no building index was found (-1) or when the
                    // floor index is 99.
                    if (!(findBuildingIndex == -1 || this.indoorPanel.mapView.getIndoorFloorIndex() == 99)) {
                        this.indoorPanel.mapView.switchToMap(findBuildingIndex);
                    }
                } else {
                    Toast.makeText(this.indoorPanel.context, "\u5f53\u524d\u4f4d\u7f6e\u4e0d\u5728\u8be5\u5546\u5708\u5185\uff01", Toast.LENGTH_SHORT).show();
                }
            } else if (this.indoorPanel.mapView.getmMapIndex() == 1) {
                this.indoorPanel.mapView.exitIndoorMap();
            }
            MapStatusUpdate newLatLngZoom;
            // There are three outcomes. Inside the box, the map animates to the user's position at
            // defaultZoom. With either corner null, nothing more happens. Otherwise the map
            // centres on the middle of the box.
            if (insideBox || RouteState.startLatLng == null || RouteState.endLatLng == null) {
                if (insideBox) {
                    newLatLngZoom = MapStatusUpdateFactory.newLatLngZoom(new LatLng(RouteState.routeCache.getLocation().getLatitude(), RouteState.routeCache.getLocation().getLongitude()), MapConfig.defaultZoom);
                    this.indoorPanel.mapView.getmMapView().getMap().animateMapStatus(newLatLngZoom);
                    return;
                }
                return;
            }
            // The bounds builder spans both corners and getCenter takes their middle. For example,
            // corners (2, 4) and (0, 0) give (1, 2).
            newLatLngZoom = MapStatusUpdateFactory.newLatLngZoom(new LatLngBounds.Builder().include(RouteState.startLatLng).include(RouteState.endLatLng).build().getCenter(), MapConfig.defaultZoom);
            this.indoorPanel.mapView.getmMapView().getMap().animateMapStatus(newLatLngZoom);
            return;
        }
        // Reached only when the cache holds no location at all.
        Toast.makeText(this.indoorPanel.context, "\u5b9a\u4f4d\u5931\u8d25\uff0c\u8bf7\u786e\u4fdd\u7f51\u7edc\u8fde\u63a5\u6b63\u5e38\uff01", Toast.LENGTH_SHORT).show();
    }
}
