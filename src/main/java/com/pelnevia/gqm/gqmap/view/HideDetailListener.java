/*
 * Handles a click that swaps the floor label for the floor list in the indoor panel. When a route
 * is active, it also closes the current-detail popup, clears the locate button's Boolean tag and
 * restores the button's down-arrow icon.
 */
package com.pelnevia.gqm.gqmap.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.pelnevia.gqm.R;

class HideDetailListener implements View.OnClickListener {
    final IndoorFloorView indoorPanel;

    HideDetailListener(IndoorFloorView indoorPanel) {
        this.indoorPanel = indoorPanel;
    }

    @Override
    public void onClick(View view) {
        this.indoorPanel.showLayout.setVisibility(View.GONE);
        this.indoorPanel.listLayout.setVisibility(View.VISIBLE);
        if (this.indoorPanel.mapView.isRouteActive()) {
            ImageButton button = (ImageButton) this.indoorPanel.mapView.getShowCurrentDetail().findViewById(R.id.locateButton);
            // The panel moves down by the detail view's height only when the map index is not 0
            // and the locate button's tag parses as true. For example, a 100 px bottom margin and
            // a 60 px detail leave 40 px.
            if (this.indoorPanel.mapView.getmMapIndex() != 0 && Boolean.parseBoolean("" + button.getTag())) {
                int height = this.indoorPanel.mapView.getShowCurrentDetail().findViewById(R.id.currentDetail).getHeight();
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.indoorPanel.getLayoutParams();
                layoutParams.bottomMargin -= height;
                this.indoorPanel.setLayoutParams(layoutParams);
            }
            // Clearing the tag means a repeated click fails the check above and does not lower the
            // margin again.
            this.indoorPanel.mapView.getShowCurrentDetail().findViewById(R.id.locateButton).setTag(Boolean.valueOf(false));
            this.indoorPanel.mapView.getShowCurrentDetail().findViewById(R.id.mapPopDetail).setVisibility(View.GONE);
            this.indoorPanel.mapView.getShowCurrentDetail().findViewById(R.id.currentDetail).setVisibility(View.GONE);
            ((ImageButton) this.indoorPanel.mapView.getShowCurrentDetail().findViewById(R.id.locateButton)).setImageResource(R.drawable.arrow_down_h);
        }
    }
}
