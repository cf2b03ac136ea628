/*
 * Tracks the floor list's scroll position in the panel. currentIndex gets the first visible row
 * and maxVisibleRows gets one past the last visible row; for example, first row 2 with 3 visible
 * rows gives 5. The next-floor and previous-floor buttons read both values.
 */
package com.pelnevia.gqm.gqmap.view;

import android.widget.AbsListView;

class FloorListScrollListener implements AbsListView.OnScrollListener {
    final IndoorFloorView indoorPanel;

    FloorListScrollListener(IndoorFloorView indoorPanel) {
        this.indoorPanel = indoorPanel;
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i2, int i3) {
        this.indoorPanel.currentIndex = i;
        this.indoorPanel.maxVisibleRows = i + i2;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
    }
}
