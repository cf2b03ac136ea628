/*
 * Runs after login on the share detail screen: it reloads the stored user into the activity,
 * notifies the static refresh listener, and refetches the share with the new user's id and token.
 */
package com.pelnevia.gqm.share;

import com.pelnevia.gqm.model.User;
import com.pelnevia.gqm.api.ServerApi;
import com.pelnevia.gqm.callback.LoginCallback;
import com.pelnevia.gqm.util.PrefsHelper;

class LoginRefreshCallback implements LoginCallback {
    final ShareDetailActivity activity;

    LoginRefreshCallback(ShareDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        activity.currentUser = (User) PrefsHelper.getObject(activity, "user_info", "user_info");

        if (ShareDetailActivity.refreshListener != null) {
            ShareDetailActivity.refreshListener.onFinish();
        }

        // If login stored no user, the refetch is skipped; otherwise the activity itself receives
        // the result.
        if (activity.currentUser != null) {
            ServerApi.findUserShareById(activity, ShareDetailActivity.shareId, activity.currentUser.getId(), activity.currentUser.getToken(), activity);
        }
    }
}
