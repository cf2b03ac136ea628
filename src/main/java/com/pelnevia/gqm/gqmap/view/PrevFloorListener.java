/*
 * Scrolls the floor list up one row per click by decrementing the panel's currentIndex and
 * selecting that row. At index 0 the click does nothing, so the index never goes negative.
 */
package com.pelnevia.gqm.gqmap.view;

import android.view.View;

class PrevFloorListener implements View.OnClickListener {
    final IndoorFloorView indoorPanel;

    PrevFloorListener(IndoorFloorView indoorPanel) {
        this.indoorPanel = indoorPanel;
    }

    @Override
    public void onClick(View view) {
        if (this.indoorPanel.currentIndex > 0) {
            IndoorFloorView indoorFloorView = this.indoorPanel;
            indoorFloorView.currentIndex--;
            this.indoorPanel.floorList.setSelection(this.indoorPanel.currentIndex);
        }
    }
}
