/*
 * Receives a new evaluation count from the share detail screen, stores it on the product at the
 * captured list position, then tells the adapter to redraw.
 */
package com.pelnevia.gqm.my;

import com.pelnevia.gqm.callback.CountCallback;
import com.pelnevia.gqm.model.ShareProduct;

class ShareEvaluateListener implements CountCallback {
	final ShareListItemClickListener owner;
   private final int position;

   ShareEvaluateListener(ShareListItemClickListener shareListItemClickListener, int position){
      this.owner = shareListItemClickListener;
      this.position = position;
   }

   @Override
   public void accept(String newEvaluateCount) {
           ((ShareProduct) owner.activity.products.get(position)).setEvacount(newEvaluateCount);
           owner.activity.adapter.notifyDataSetChanged();
   }
}
