/*
 * Fetches the next page of shops when the popup's list is pulled from its end, using the owner's
 * current codes, page and search text.
 */
package com.pelnevia.gqm.widget;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pelnevia.gqm.api.ServerApi;
import com.pelnevia.gqm.gqmap.state.RouteState;

class ShopRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	final ShopSearchPopup owner;
		
	ShopRefreshListener(ShopSearchPopup owner) {
		this.owner = owner;
	}
		
	@Override
	public void onRefresh(
			PullToRefreshBase<ListView> refreshView) {
		PullToRefreshBase.Mode mode = refreshView.getCurrentMode();
		// Any other pull mode only ends the refresh indicator.
		if(PullToRefreshBase.Mode.PULL_FROM_END == mode) {
			if(RouteState.routeCache.getLocation()!=null) {
				double lng = RouteState.routeCache.getLocation().getLongitude()*3.6864E06;
				double lat = RouteState.routeCache.getLocation().getLatitude()*3.6864E06;
				// onResult advances page in the same step that turns on pull-from-end, so this
				// requests the page after the last one loaded. The text is sent as typed, even
				// when it is empty.
				ServerApi.getShopList(false, owner.context, owner.cityCode, owner.circleCode, owner.buildCode, owner.page, "distance", owner.searchEdit.getText().toString(), String.valueOf(lng), String.valueOf(lat), owner, false);
			} else {
				ServerApi.getShopList(false, owner.context, owner.cityCode, owner.circleCode, owner.buildCode, owner.page, "distance", owner.searchEdit.getText().toString(), "", "", owner, false);
			}
		} else {
			owner.listView.onRefreshComplete();
		}		
	}
}
