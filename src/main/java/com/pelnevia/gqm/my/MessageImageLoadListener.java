/*
 * Image-loading callbacks for message row icons, attached by MessageAdapter. The row shows the
 * default head image from the moment a load starts and keeps it if the load fails.
 */
package com.pelnevia.gqm.my;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.pelnevia.gqm.R;

/**
 * onLoadingStarted and onLoadingFailed both set the same drawable. onLoadingComplete and
 * onLoadingCancelled do nothing.
 */
class MessageImageLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {

    final MessageAdapter adapter;

    MessageImageLoadListener(MessageAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * The cast assumes the loader passes an ImageView; any other view type throws
     * ClassCastException.
     */
    @Override
    public void onLoadingStarted(String s, View view) {
        ((ImageView) view).setImageResource(R.drawable.head_default);
    }

    @Override
    public void onLoadingFailed(String s, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
        ((ImageView) view).setImageResource(R.drawable.head_default);
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap loadedImage) {
    }

    @Override
    public void onLoadingCancelled(String s, View view) {
    }

}
