package com.pelnevia.gqm.share;

import android.view.View;

class ToggleInputClickListener implements View.OnClickListener {
    final ShareDetailActivity activity;

    ToggleInputClickListener(ShareDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The replying flag is read at click time, not when the listener is built.
        this.activity.sendComment(this.activity.replying);
    }
}
