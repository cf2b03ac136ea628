/*
 * After the login step completes, this reads the saved user from preferences into
 * ShopHomeActivity. Only if a user is found does it request the shop's details, with the activity
 * as the receiver of the result.
 */
package com.pelnevia.gqm.guangqi;

import com.pelnevia.gqm.api.ServerApi;
import com.pelnevia.gqm.callback.LoginCallback;
import com.pelnevia.gqm.model.User;
import com.pelnevia.gqm.util.PrefsHelper;

class ShopHomeUserLoadCallback implements LoginCallback {
	final ShopHomeActivity activity;
	ShopHomeUserLoadCallback(ShopHomeActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onComplete() {
		activity.currentUser = (User) PrefsHelper.getObject(activity, "user_info", "user_info");
        if (null != activity.currentUser) {
        	// The token argument here is an empty string. The shop map id and area id come from
        	// the activity.
        	ServerApi.loadShopInfo(activity, "420100", "01", "", activity.shopMapId, activity.areaId, activity);
        }
	}

}
