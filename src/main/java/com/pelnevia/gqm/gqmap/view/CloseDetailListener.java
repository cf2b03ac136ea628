/*
 * Handles a click that hides the panel's current-floor label and reopens its floor list. When a
 * route is active, it also collapses the current-detail popup: it clears the locate button's
 * Boolean tag, hides both detail views and resets the button's arrow icon.
 */
package com.pelnevia.gqm.gqmap.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.pelnevia.gqm.R;

class CloseDetailListener implements View.OnClickListener {
    final IndoorFloorView indoorPanel;

    CloseDetailListener(IndoorFloorView indoorPanel) {
        this.indoorPanel = indoorPanel;
    }

    @Override
    public void onClick(View view) {
        this.indoorPanel.showLayout.setVisibility(View.GONE);
        this.indoorPanel.listLayout.setVisibility(View.VISIBLE);
        if (this.indoorPanel.mapView.isRouteActive()) {
            ImageButton button = (ImageButton) this.indoorPanel.mapView.getShowCurrentDetail().findViewById(R.id.locateButton);
            // The panel's bottom margin shrinks by the detail view's current height only when the
            // map index is not 0 and the locate button's tag reads true. For example, a 120 px
            // margin with an 80 px detail leaves 40 px.
            if (this.indoorPanel.mapView.getmMapIndex() != 0 && Boolean.parseBoolean("" + button.getTag())) {
                int height = this.indoorPanel.mapView.getShowCurrentDetail().findViewById(R.id.currentDetail).getHeight();
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.indoorPanel.getLayoutParams();
                layoutParams.bottomMargin -= height;
                this.indoorPanel.setLayoutParams(layoutParams);
            }
            // Setting the tag back to false keeps a later click from subtracting the height a
            // second time, since the check above needs it true.
            this.indoorPanel.mapView.getShowCurrentDetail().findViewById(R.id.locateButton).setTag(Boolean.valueOf(false));
            this.indoorPanel.mapView.getShowCurrentDetail().findViewById(R.id.mapPopDetail).setVisibility(View.GONE);
            this.indoorPanel.mapView.getShowCurrentDetail().findViewById(R.id.currentDetail).setVisibility(View.GONE);
            ((ImageButton) this.indoorPanel.mapView.getShowCurrentDetail().findViewById(R.id.locateButton)).setImageResource(R.drawable.arrow_down_h);
        }
    }
}
