/*
 * Handles a click on a tab button in the route plan bar. It centres the tapped button, restyles it
 * as selected and the previous selection as unselected, and writes the step and its place names
 * into RouteState. For a type 0 step it then loads the building and floor; for a type 1 step it
 * leaves the indoor map and zooms to the step. Clicks during a map change are ignored, and
 * selectedButton is reassigned last so the restyling can still read the previous selection.
 */
package com.pelnevia.gqm.gqmap.view;

import Android.Navi.INavi;
import Android.Navi.Public.JNIBuildingInfo;

import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;

import com.pelnevia.gqm.R;
import com.pelnevia.gqm.gqmap.model.RouteStep;
import com.pelnevia.gqm.gqmap.state.RouteState;
import com.pelnevia.gqm.util.PrefsHelper;

class TabClickListener implements View.OnClickListener {
    final RoutePlanView tabBar;

    TabClickListener(RoutePlanView tabBar) {
        this.tabBar = tabBar;
    }

    @Override
    public void onClick(View view) {
        if (!this.tabBar.mapView.isChangingMap()) {
            Button button = (Button) view;
            RouteStep tag = (RouteStep) view.getTag();
            // Proceeds unless the tapped button is already the selected one and its step is
            // already the selected item.
            if (!button.equals(this.tabBar.selectedButton) || RouteState.selectedItem != tag.index) {
                String string;
                // The flag makes this listener and the building listener ignore clicks until the
                // map view clears it.
                this.tabBar.mapView.setChangingMap(true);
                // Uses the same centring offset as ScrollToTabTask. For example, left 500, width
                // 100, scroll width 400 and scrollX 0 scroll by 350 px.
                this.tabBar.planScroll.smoothScrollBy((view.getLeft() - ((this.tabBar.planScroll.getWidth() / 2) - (view.getWidth() / 2))) - this.tabBar.planScroll.getScrollX(), 0);
                // Type 1 tabs only get the blue1 text colour. Every other type is relabelled with
                // coloured spans.
                if (tag.type == 1) {
                    button.setTextColor(this.tabBar.context.getResources().getColor(R.color.blue1));
                } else {
                    String str = "";
                    JNIBuildingInfo GetBuildingInfo = INavi.GetBuildingInfo(RouteState.planIndex, tag.label);
                    // Floor suffix from the step's mode: -2 gives "B2", 3 gives "3F", and 0 gives
                    // no suffix.
                    if (tag.mode < 0) {
                        str = "B" + (-tag.mode);
                    } else if (tag.mode > 0) {
                        str = new StringBuilder(String.valueOf(tag.mode)).append("F").toString();
                    }
                    int length = str.length();
                    // The first step is named after its origin, the last step after its
                    // destination, and any middle step after the building's strCHNName. A blank
                    // name falls back to null_shop.
                    if (tag.index == 0) {
                        string = tag.origin.getName().trim();
                        if (string == null || string.length() == 0) {
                            string = this.tabBar.getResources().getString(R.string.null_shop);
                        }
                    } else if (tag.index == RouteState.planStore.getSteps().size() - 1) {
                        string = tag.destination.getName().trim();
                        if (string == null || string.length() == 0) {
                            string = this.tabBar.getResources().getString(R.string.null_shop);
                        }
                    } else {
                        string = GetBuildingInfo.strCHNName.trim();
                        if (string == null || string.length() == 0) {
                            string = this.tabBar.getResources().getString(R.string.null_shop);
                        }
                    }
                    int length2 = string.length();
                    // The text is name, then "#", then suffix. For "Mall#2F", the spans are name
                    // 0–4 and suffix 5–7 in blue1, and the "#" at 4–5 in the tran colour. Flag 34
                    // is SPAN_EXCLUSIVE_INCLUSIVE.
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(new StringBuilder(String.valueOf(string)).append("#").append(str).toString());
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(this.tabBar.context.getResources().getColor(R.color.blue1)), 0, length2, 34);
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(this.tabBar.context.getResources().getColor(R.color.tran)), length2, length2 + 1, 34);
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(this.tabBar.context.getResources().getColor(R.color.blue1)), length2 + 1, (length2 + 1) + length, 34);
                    button.setText(spannableStringBuilder);
                }
                if (this.tabBar.selectedButton != null) {
                    // A previous button showing exactly the outdoor string only gets its plain
                    // colour back. Any other previous button is rebuilt below.
                    if (this.tabBar.selectedButton.getText().equals(this.tabBar.getResources().getString(R.string.outdoor))) {
                        this.tabBar.selectedButton.setTextColor(this.tabBar.context.getResources().getColor(R.color.floor_control_bar_text0));
                    } else {
                        // The old selection's label is rebuilt the same way as above, but with
                        // floor_control_bar_text0 in place of blue1.
                        RouteStep tag2 = (RouteStep) this.tabBar.selectedButton.getTag();
                        String str2 = "";
                        JNIBuildingInfo GetBuildingInfo2 = INavi.GetBuildingInfo(RouteState.planIndex, tag2.label);
                        if (tag2.mode < 0) {
                            str2 = "B" + (-tag2.mode);
                        } else if (tag2.mode > 0) {
                            str2 = new StringBuilder(String.valueOf(tag2.mode)).append("F").toString();
                        }
                        int length3 = str2.length();
                        String charSequence2;
                        if (tag2.index == 0) {
                            charSequence2 = tag2.origin.getName().trim();
                            if (charSequence2 == null || charSequence2.length() == 0) {
                                charSequence2 = this.tabBar.getResources().getString(R.string.null_shop);
                            }
                        } else if (tag2.index == RouteState.planStore.getSteps().size() - 1) {
                            charSequence2 = tag2.destination.getName().trim();
                            if (charSequence2 == null || charSequence2.length() == 0) {
                                charSequence2 = this.tabBar.getResources().getString(R.string.null_shop);
                            }
                        } else {
                            charSequence2 = GetBuildingInfo2.strCHNName.trim();
                            if (charSequence2 == null || charSequence2.length() == 0) {
                                charSequence2 = this.tabBar.getResources().getString(R.string.null_shop);
                            }
                        }
                        int length4 = charSequence2.length();
                        SpannableStringBuilder spannableStringBuilder2 = new SpannableStringBuilder(new StringBuilder(String.valueOf(charSequence2)).append("#").append(str2).toString());
                        spannableStringBuilder2.setSpan(new ForegroundColorSpan(this.tabBar.context.getResources().getColor(R.color.floor_control_bar_text0)), 0, length4, 34);
                        spannableStringBuilder2.setSpan(new ForegroundColorSpan(this.tabBar.context.getResources().getColor(R.color.tran)), length4, length4 + 1, 34);
                        spannableStringBuilder2.setSpan(new ForegroundColorSpan(this.tabBar.context.getResources().getColor(R.color.floor_control_bar_text0)), length4 + 1, (length4 + 1) + length3, 34);
                        this.tabBar.selectedButton.setText(spannableStringBuilder2);
                    }
                }
                // alreadyShown is true only when this step, its building label and its floor are already
                // current; the label is compared by reference.
                Object obj = RouteState.selectedItem == tag.index ? 1 : null;
                boolean alreadyShown = obj != null && RouteState.startName == tag.label && RouteState.zoomLevel == tag.mode;
                // The origin name goes to extraName and the destination name to searchKeyword,
                // each only when that place is present.
                if (tag.origin != null) {
                    RouteState.extraName = tag.origin.getName();
                }
                if (tag.destination != null) {
                    RouteState.searchKeyword = tag.destination.getName();
                }
                RouteState.selectedItem = tag.index;
                RouteState.isIndoor = true;
                switch (tag.type) {
                    case 0:
                        // Same building and floor, so the indoor map is not reloaded; this early
                        // return clears the changing-map flag and records selectedButton first.
                        if (alreadyShown) {
                            this.tabBar.mapView.setChangingMap(false);
                            this.tabBar.selectedButton = button;
                            return;
                        }
                        RouteState.startName = tag.label;
                        RouteState.zoomLevel = tag.mode;
                        // The building's uiID becomes planType and is also stored as a string
                        // under selected_build_code in the temp_data preferences, before the map
                        // index is looked up.
                        RouteState.planType = INavi.GetBuildingInfo(RouteState.planIndex, tag.label).uiID;
                        PrefsHelper.putObject(this.tabBar.context, "temp_data", "selected_build_code", new StringBuilder(String.valueOf(RouteState.planType)).toString());
                        int findBuildingIndex = this.tabBar.mapView.findBuildingIndex();
                        this.tabBar.mapView.switchToMap(findBuildingIndex);
                        // The detail panel refreshes in mode 0 only when an indoor detail view
                        // exists.
                        if (this.tabBar.mapView.getShowDetail_indoor() != null) {
                            this.tabBar.mapView.updateDetailPanel(0, false);
                            break;
                        }
                        break;
                    case 1:
                        // For an outdoor step, zoomLevel is set to -1 before leaving the indoor
                        // map. The map then zooms to the step after the detail panel refreshes in
                        // mode 2.
                        RouteState.zoomLevel = -1;
                        this.tabBar.mapView.exitIndoorMap();
                        if (this.tabBar.mapView.getShowDetail_baidu() != null) {
                            this.tabBar.mapView.updateDetailPanel(2, false);
                        }
                        if (this.tabBar.mapView.getShowDetail_baidu() != null) {
                            this.tabBar.mapView.updateDetailPanel(2, false);
                        }
                        this.tabBar.mapView.zoomToRoute(tag);
                        break;
                }
                // Also reached for step types other than 0 and 1, which change only RouteState and
                // the labels.
                this.tabBar.selectedButton = button;
            }
        }
    }
}
