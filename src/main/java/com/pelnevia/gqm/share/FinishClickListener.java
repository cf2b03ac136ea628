/*
 * Closes the share detail screen when the bound view is clicked.
 */
package com.pelnevia.gqm.share;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

    final ShareDetailActivity activity;

    FinishClickListener(ShareDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }

}
