/*
 * Image-loading callbacks for the attention list. They put the default head drawable into the
 * target view when a load starts and again if it fails. A completed or cancelled load triggers
 * nothing further in this class, so what the view finally shows depends on the loader alone.
 */
package com.pelnevia.gqm.my;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.pelnevia.gqm.R;

/**
 * onLoadingStarted and onLoadingFailed show the placeholder. The view must be an ImageView or the
 * cast throws.
 */
class AttentionImageListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
   final AttentionListAdapter adapter;

   AttentionImageListener(AttentionListAdapter attentionListAdapter){
      this.adapter = attentionListAdapter;
   }

   @Override
   public void onLoadingStarted(String arg0, View arg1) {

       ((ImageView)arg1).setImageResource(R.drawable.head_default);
   }

   @Override
   public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {

   }

   @Override
   public void onLoadingFailed(String arg0, View arg1, com.nostra13.universalimageloader.core.assist.FailReason arg2) {
           ((ImageView)arg1).setImageResource(R.drawable.head_default);
   }

   @Override
   public void onLoadingCancelled(String arg0, View arg1) {

   }

}
