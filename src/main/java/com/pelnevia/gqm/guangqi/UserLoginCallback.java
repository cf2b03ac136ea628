/*
 * After login completes, reads the user saved under user_info and stores it on the detail
 * activity. Only if a user was found does it reload the area detail, using the activity's city,
 * circle and area ids and the user's token.
 */
package com.pelnevia.gqm.guangqi;

import com.pelnevia.gqm.api.ServerApi;
import com.pelnevia.gqm.callback.LoginCallback;
import com.pelnevia.gqm.model.User;
import com.pelnevia.gqm.util.PrefsHelper;

//用户登录回调
class UserLoginCallback implements LoginCallback {
    final MarketOrDistrictDetailActivity activity;

    UserLoginCallback(MarketOrDistrictDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        activity.currentUser = (User) PrefsHelper.getObject(activity, "user_info", "user_info");
        if (activity.currentUser != null) {
            ServerApi.loadAreaDetail(activity, activity.cityId, activity.circleId, activity.areaId, activity.currentUser.getToken(), activity);
        }
    }
}
