package com.pelnevia.gqm.my;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

/**
 * Both a overloads without a bitmap show the placeholder. The view must be an ImageView or the
 * cast throws.
 */
class AttentionImageListener implements com.a.a.b.f.a {
   final AttentionListAdapter adapter;

   AttentionImageListener(AttentionListAdapter attentionListAdapter){
      this.adapter = attentionListAdapter;
   }

   @Override
   public void a(String arg0, View arg1) {

       ((ImageView)arg1).setImageResource(2130837620);
   }

   @Override
   public void a(String arg0, View arg1, Bitmap arg2) {

   }

   @Override
   public void a(String arg0, View arg1, com.a.a.b.a.b arg2) {
           ((ImageView)arg1).setImageResource(2130837620);
   }

   @Override
   public void b(String arg0, View arg1) {

   }

}
