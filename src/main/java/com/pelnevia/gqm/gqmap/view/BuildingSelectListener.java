/*
 * Handles a click on a route-step view in the route plan bar. It reads the RouteStep stored as the
 * view's tag and writes that step into the shared RouteState as the selected item. For a type 0
 * step it loads the building and floor the step names. For a type 1 step it leaves the indoor map
 * and zooms the map to the step. Clicks are ignored while the map view reports a map change in
 * progress, and the changing-map flag is raised before any switch begins.
 */
package com.pelnevia.gqm.gqmap.view;

import Android.Navi.INavi;

import android.view.View;

import com.pelnevia.gqm.gqmap.model.RouteStep;
import com.pelnevia.gqm.gqmap.state.RouteState;
import com.pelnevia.gqm.util.PrefsHelper;

class BuildingSelectListener implements View.OnClickListener {
    final RoutePlanView tabBar;

    BuildingSelectListener(RoutePlanView tabBar) {
        this.tabBar = tabBar;
    }

    @Override
    public void onClick(View mapView) {
        // A click during an ongoing map change is dropped, so two map switches cannot overlap.
        if (!this.tabBar.mapView.isChangingMap()) {
            RouteStep tag = (RouteStep) mapView.getTag();
            // Clicking the step that is already selected does nothing.
            if (RouteState.selectedItem != tag.index) {
                this.tabBar.mapView.setChangingMap(true);
                boolean alreadyShown = RouteState.selectedItem == tag.index && RouteState.startName == tag.label && RouteState.zoomLevel == tag.mode;
                RouteState.selectedItem = tag.index;
                RouteState.isIndoor = true;
                // Any type other than 0 or 1 returns here, after selectedItem and isIndoor have
                // already been updated.
                switch (tag.type) {
                    case 0:
                        if (!alreadyShown) {
                            RouteState.startName = tag.label;
                            RouteState.zoomLevel = tag.mode;
                            RouteState.planType = INavi.GetBuildingInfo(RouteState.planIndex, tag.label).uiID;
                            PrefsHelper.putObject(this.tabBar.context, "temp_data", "selected_build_code", new StringBuilder(String.valueOf(RouteState.planType)).toString());
                            int findBuildingIndex = this.tabBar.mapView.findBuildingIndex();
                            this.tabBar.mapView.switchToMap(findBuildingIndex);
                        } else {
                            return;
                        }
                        break;
                    case 1:
                        RouteState.zoomLevel = -1;
                        this.tabBar.mapView.exitIndoorMap();
                        this.tabBar.mapView.zoomToRoute(tag);
                        return;
                    default:
                        return;
                }
            }
        }
    }
}
