/*
 * Reloads the current share from the server on click, using the logged-in user's id and token when
 * there is one.
 */
package com.pelnevia.gqm.share;

import android.view.View;

import com.pelnevia.gqm.api.ServerApi;

class ShareActionClickListener implements View.OnClickListener {
    final ShareDetailActivity activity;

    ShareActionClickListener(ShareDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String userId;
        String loginToken;
        if (this.activity.currentUser != null) {
            userId = this.activity.currentUser.getId();
            loginToken = this.activity.currentUser.getToken();
            ServerApi.findUserShareById(this.activity, ShareDetailActivity.shareId, userId, loginToken, this.activity);
        } else {
            userId = "";
            loginToken = "";
            // Without a user, the same request goes out with empty id and token; the activity
            // handles the result in both cases.
            ServerApi.findUserShareById(this.activity, ShareDetailActivity.shareId, userId, loginToken, this.activity);
        }
    }
}
