/*
 * Opens the profile screen of the user who posted the share shown in a ShareDetailActivity when
 * the bound view is clicked, passing the share's mid as the "user_id" extra.
 */
package com.pelnevia.gqm.share;

import android.content.Intent;
import android.view.View;

import com.pelnevia.gqm.my.UserHomeActivity;

class AuthorHomeClickListener implements View.OnClickListener {
    final ShareDetailActivity activity;

    AuthorHomeClickListener(ShareDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity, UserHomeActivity.class);
        // The id is read from shareDetail at click time, so shareDetail must already be loaded
        // when the view is tapped.
        intent.putExtra("user_id", this.activity.shareDetail.getMid());
        this.activity.startActivity(intent);
    }
}
