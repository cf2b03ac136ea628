/*
 * Scrolls the floor list down one row per click by incrementing the panel's currentIndex and
 * selecting that row. It moves only while a row remains past the visible ones: with 8 floor names
 * and maxVisibleRows 5, 6 ≤ 8 lets it step.
 */
package com.pelnevia.gqm.gqmap.view;

import android.view.View;

class NextFloorListener implements View.OnClickListener {
    final IndoorFloorView indoorPanel;

    NextFloorListener(IndoorFloorView indoorPanel) {
        this.indoorPanel = indoorPanel;
    }

    @Override
    public void onClick(View view) {
        if ((this.indoorPanel.maxVisibleRows + 1) <= this.indoorPanel.floorNames.size()) {
            IndoorFloorView indoorFloorView = this.indoorPanel;
            indoorFloorView.currentIndex++;
            this.indoorPanel.floorList.setSelection(this.indoorPanel.currentIndex);
        }
    }
}
