package com.pelnevia.gqm.my;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

/**
 * The two-argument a and the variant taking failReason both set the same drawable. The bitmap
 * variant and b do nothing.
 */
class MessageImageLoadListener implements com.a.a.b.f.a {

    final MessageAdapter adapter;

    MessageImageLoadListener(MessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void a(String s, View view) {
        ((ImageView) view).setImageResource(2130837620);
    }

    @Override
    public void a(String s, View view, com.a.a.b.a.b failReason) {
        ((ImageView) view).setImageResource(2130837620);
    }

    @Override
    public void a(String s, View view, Bitmap loadedImage) {
    }

    @Override
    public void b(String s, View view) {
    }

}
