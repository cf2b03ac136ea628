/*
 * After the login step completes, this loads the saved user from preferences into
 * ShopHomeActivity_Zoom. Only if a user exists does it request the shop's details, with the
 * activity as the result receiver.
 */
package com.pelnevia.gqm.guangqi;

import com.pelnevia.gqm.api.ServerApi;
import com.pelnevia.gqm.callback.LoginCallback;
import com.pelnevia.gqm.model.User;
import com.pelnevia.gqm.util.PrefsHelper;

class ShopHomeZoomUserLoadCallback implements LoginCallback {
	final ShopHomeActivity_Zoom zoomActivity;
	ShopHomeZoomUserLoadCallback(ShopHomeActivity_Zoom zoomActivity)
	{
		this.zoomActivity = zoomActivity;
	}
	@Override
	public void onComplete() {
		zoomActivity.currentUser = (User) PrefsHelper.getObject(zoomActivity, "user_info", "user_info");
        if (null != zoomActivity.currentUser) {
        	// Unlike ShopHomeUserLoadCallback, which passes an empty string, this passes the
        	// user's token. The shop map id and area id are taken from the activity.
        	ServerApi.loadShopInfo(zoomActivity, "420100", "01", zoomActivity.currentUser.getToken(), zoomActivity.shopmapId, zoomActivity.areaId, zoomActivity);
        }
	}

}
