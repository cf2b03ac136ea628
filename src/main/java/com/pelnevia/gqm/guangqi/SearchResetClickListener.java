/*
 * Reloads the shop classes and the service classes for the search activity. It passes N when
 * indoor and Y otherwise, together with the current city and circle codes.
 */
package com.pelnevia.gqm.guangqi;

import android.view.View;

import com.pelnevia.gqm.api.ServerApi;

class SearchResetClickListener implements View.OnClickListener {
    final SearchActivity activity;

    SearchResetClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ServerApi.loadShopClasses(activity, activity);
        ServerApi.loadServiceClasses(activity, activity.isIndoor ? "N" : "Y", activity.cityCode, activity.circleCode, activity);
    }
}
