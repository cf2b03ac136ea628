/*
 * When a refresh finishes, reloads the detail activity's share list by calling loadShares with
 * both flags set to true.
 */
package com.pelnevia.gqm.guangqi;

import com.pelnevia.gqm.callback.RefreshListener;

//详情页加载分享列表回调
class DetailRefreshCallback implements RefreshListener {
    final MarketOrDistrictDetailActivity activity;

    DetailRefreshCallback(MarketOrDistrictDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.loadShares(true, true);
    }
}
