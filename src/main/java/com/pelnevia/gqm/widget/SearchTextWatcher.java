/*
 * Restarts the shop search on every edit of the popup's search box. page goes back to 1 and
 * firstLoad is set, so the response replaces the list.
 */
package com.pelnevia.gqm.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.pelnevia.gqm.R;
import com.pelnevia.gqm.api.ServerApi;
import com.pelnevia.gqm.gqmap.state.RouteState;

class SearchTextWatcher implements TextWatcher {
	final ShopSearchPopup owner;
		
	SearchTextWatcher(ShopSearchPopup owner) {
		this.owner = owner;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
		
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}
		
	@Override
	public void afterTextChanged(Editable s) {
		((TextView)owner.anchorView.findViewById(R.id.shop_name)).setText(s);
		String keyword = "";
		// An empty box is sent as a null keyword.
		if(s != null && s.toString().length() != 0) {
			keyword = s.toString();
		} else {
			keyword = null;
		}
		owner.page = 1;
		owner.firstLoad = true;
		if(RouteState.routeCache.getLocation()!=null) {
			// Without a cached location, both coordinates are sent as empty strings.
			double lng = RouteState.routeCache.getLocation().getLongitude()*3.6864E06;
			double lat = RouteState.routeCache.getLocation().getLatitude()*3.6864E06;
			ServerApi.getShopList(false, owner.context, owner.cityCode, owner.circleCode, owner.buildCode, owner.page, "distance", keyword, String.valueOf(lng), String.valueOf(lat), owner, false);
		} else {
			ServerApi.getShopList(false, owner.context, owner.cityCode, owner.circleCode, owner.buildCode, owner.page, "distance", keyword, "", "", owner, false);
		}
		// The list stays hidden until onResult shows the new results.
		owner.listView.setVisibility(View.GONE);
	}
}
