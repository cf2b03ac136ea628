/*
 * Reacts to image-load events for one avatar in the share detail screen, making the matching
 * RoundImageView in activity.enjoyAvatars visible once its image has loaded.
 */
package com.pelnevia.gqm.share;

import android.graphics.Bitmap;
import android.view.View;

import com.pelnevia.gqm.widget.RoundImageView;

class ImageLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
    final ShareDetailActivity activity;
    /**
     * Fixed at construction, so each avatar needs its own listener instance.
     */
    private final int position;

    ImageLoadListener(ShareDetailActivity activity, int i) {
        this.activity = activity;
        this.position = i;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
    }

    /**
     * position indexes activity.enjoyAvatars, so it must still be in range when the load finishes.
     * The other callbacks do nothing.
     */
    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        ((RoundImageView) activity.enjoyAvatars.get(this.position)).setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
