/*
 * Handles picking a floor from the indoor floor list. The chosen row becomes the map's floor index
 * and is turned into a floor value in RouteState. While a route is active, the selected route step
 * is matched to that floor. The GL map is then reloaded for the building and floor, and the list
 * closes back to the floor label.
 */
package com.pelnevia.gqm.gqmap.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.pelnevia.gqm.R;
import com.pelnevia.gqm.gqmap.model.RouteStep;
import com.pelnevia.gqm.gqmap.state.RouteState;

class FloorItemClickListener implements AdapterView.OnItemClickListener {
    final IndoorFloorView indoorPanel;

    FloorItemClickListener(IndoorFloorView indoorPanel) {
        this.indoorPanel = indoorPanel;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        this.indoorPanel.mapView.setIndoorFloorIndex(i);
        // Rows are listed in reverse order of floorArray, so row i reads element length - 1 - i.
        // With floors {-1, 1, 2}, row 0 gives 2 and row 2 gives -1.
        RouteState.zoomLevel = this.indoorPanel.buildingInfo.floorArray[(this.indoorPanel.buildingInfo.floorArray.length - i) - 1];
        if (this.indoorPanel.mapView.isRouteActive()) {
            // A set isIndoor flag is only cleared here. Otherwise the selected step becomes the
            // first step whose label equals startName and whose mode equals the new floor, or -1
            // when no step matches.
            if (RouteState.isIndoor) {
                RouteState.isIndoor = false;
            } else {
                boolean noStepMatches = true;
                for (RouteStep routeStep : RouteState.planStore.getSteps()) {
                    if (routeStep.label.equals(RouteState.startName) && routeStep.mode == RouteState.zoomLevel) {
                        RouteState.selectedItem = routeStep.index;
                        noStepMatches = false;
                        break;
                    }
                }
                if (noStepMatches) {
                    RouteState.selectedItem = -1;
                }
            }
            // When the indoor detail panel holds a child under slideContent, that first child is
            // cast to RoutePlanView and redraws its plans to match the new selection.
            if (this.indoorPanel.mapView.getShowDetail_indoor() != null) {
                ViewGroup viewGroup = (ViewGroup) this.indoorPanel.mapView.getShowDetail_indoor().findViewById(R.id.slideContent);
                if (!(viewGroup == null || viewGroup.getChildCount() == 0)) {
                    ((RoutePlanView) viewGroup.getChildAt(0)).refreshPlans();
                }
            }
        }
        // initMap receives the building type, building name and floor just written to RouteState,
        // so these must be set before this call.
        this.indoorPanel.mapView.getGlSurfaceView().initMap(RouteState.planType, RouteState.startName, RouteState.zoomLevel);
        this.indoorPanel.mapView.updateDetailPanel(0, false);
        ((BaseAdapter) this.indoorPanel.floorList.getAdapter()).notifyDataSetInvalidated();
        this.indoorPanel.floorText.setText((CharSequence) this.indoorPanel.floorNames.get(this.indoorPanel.mapView.getIndoorFloorIndex()));
        this.indoorPanel.listLayout.setVisibility(View.GONE);
        this.indoorPanel.showLayout.setVisibility(View.VISIBLE);
    }
}
