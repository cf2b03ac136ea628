package com.pelnevia.gqm.share;

import android.graphics.Bitmap;
import android.view.View;

import com.pelnevia.gqm.widget.RoundImageView;

/**
 * Shows the avatar at this position once its image has loaded.
 */
class ImageLoadListener implements com.a.a.b.f.a {
    final ShareDetailActivity activity;
    private final int position;

    ImageLoadListener(ShareDetailActivity activity, int i) {
        this.activity = activity;
        this.position = i;
    }

    @Override
    public void a(String imageUri, View view) {
    }

    @Override
    public void a(String imageUri, View view, com.a.a.b.a.b failReason) {
    }

    /**
     * position indexes activity.avatarViews, so it must still be in range when the load finishes.
     * The other overloads do nothing.
     */
    @Override
    public void a(String imageUri, View view, Bitmap bitmap) {
        ((RoundImageView) activity.avatarViews.get(this.position)).setVisibility(View.VISIBLE);
    }

    @Override
    public void b(String imageUri, View view) {

    }
}
