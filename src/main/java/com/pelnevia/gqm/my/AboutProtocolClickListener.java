/*
 * Opens the protocol screen when the attached view is clicked, by starting GuangQiProtocalActivity
 * from the AboutActivity it holds.
 */
package com.pelnevia.gqm.my;

import android.content.Intent;
import android.view.View;

class AboutProtocolClickListener implements View.OnClickListener{

    final AboutActivity activity;

    AboutProtocolClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, GuangQiProtocalActivity.class));
    }

}
