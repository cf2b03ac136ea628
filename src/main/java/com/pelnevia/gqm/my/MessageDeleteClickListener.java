/*
 * Closes the activity's dialog, then asks the server to delete the message at the long-pressed
 * position. The request uses the current user's token and the activity as the result callback.
 */
package com.pelnevia.gqm.my;

import android.view.View;

import com.pelnevia.gqm.api.ServerApi;

class MessageDeleteClickListener implements View.OnClickListener{

    final MessageListActivity activity;

    MessageDeleteClickListener(MessageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
        ServerApi.deleteMessage(activity, activity.messages.get(activity.selectedPosition).getId(), activity.currentUser.getToken(), activity);
    }

}
