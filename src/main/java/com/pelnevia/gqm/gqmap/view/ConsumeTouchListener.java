/*
 * Swallows every touch on the view it is attached to by always returning true, which marks the
 * event as handled so it goes no further.
 */
package com.pelnevia.gqm.gqmap.view;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {
    final SetLocationBar routeView;

    ConsumeTouchListener(SetLocationBar routeView) {
        this.routeView = routeView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
