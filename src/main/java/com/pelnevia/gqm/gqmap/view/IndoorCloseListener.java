/*
 * Click handler that only calls exitIndoorMap on the panel's map view, with no other state change.
 */
package com.pelnevia.gqm.gqmap.view;

import android.view.View;

class IndoorCloseListener implements View.OnClickListener {
    final IndoorFloorView indoorPanel;

    IndoorCloseListener(IndoorFloorView indoorPanel) {
        this.indoorPanel = indoorPanel;
    }

    @Override
    public void onClick(View view) {
        this.indoorPanel.mapView.exitIndoorMap();
    }
}
