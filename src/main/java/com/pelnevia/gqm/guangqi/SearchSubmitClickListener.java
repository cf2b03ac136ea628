/*
 * Sends the same two requests as SearchResetClickListener: the shop classes, then the service
 * classes filtered by the indoor flag (N when indoor, Y otherwise) and the activity's city and
 * circle codes.
 */
package com.pelnevia.gqm.guangqi;

import android.view.View;

import com.pelnevia.gqm.api.ServerApi;

class SearchSubmitClickListener implements View.OnClickListener {
    final SearchActivity activity;

    SearchSubmitClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ServerApi.loadShopClasses(activity, activity);
        ServerApi.loadServiceClasses(activity, activity.isIndoor ? "N" : "Y", activity.cityCode, activity.circleCode, activity);
    }
}
