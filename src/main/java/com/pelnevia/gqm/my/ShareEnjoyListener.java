/*
 * Copies the enjoy count and enjoyed state reported by the share detail screen back into the
 * product at the captured position, then redraws the list. The position must still point to the
 * same product when the callback fires.
 */
package com.pelnevia.gqm.my;

import com.pelnevia.gqm.model.ShareProduct;
import com.pelnevia.gqm.share.EnjoyCallback;

class ShareEnjoyListener implements EnjoyCallback {
	final ShareListItemClickListener owner;
   private final int position;

   ShareEnjoyListener(ShareListItemClickListener shareListItemClickListener, int position){
      this.owner = shareListItemClickListener;
      this.position = position;
   }

   @Override
   public void onEnjoyChanged(String newEnjoyCount, boolean enjoyed) {
           ((ShareProduct) owner.activity.products.get(position)).setEnjoycount(newEnjoyCount);
           ((ShareProduct) owner.activity.products.get(position)).setEnjoyState(enjoyed);
           owner.activity.adapter.notifyDataSetChanged();
   }
}
