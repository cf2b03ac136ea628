/*
 * Touch handler for the indoor floor panel. If the floor list is showing, a touch refreshes the
 * detail panel in mode 0, closes the list and shows the floor label instead.
 */
package com.pelnevia.gqm.gqmap.view;

import android.view.MotionEvent;
import android.view.View;

class DetailTouchListener implements View.OnTouchListener {
    final IndoorFloorView indoorPanel;

    DetailTouchListener(IndoorFloorView indoorPanel) {
        this.indoorPanel = indoorPanel;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        boolean consumed = false;
        if (this.indoorPanel.listLayout.isShown()) {
            this.indoorPanel.mapView.updateDetailPanel(0, false);
            this.indoorPanel.listLayout.setVisibility(View.GONE);
            this.indoorPanel.showLayout.setVisibility(View.VISIBLE);
            consumed = true;
        }
        // Returns true only when the list was closed, so any other touch is left for normal
        // handling.
        return consumed;
    }
}
