/*
 * When the share detail screen reports a new count, writes it into the evaluation count of the
 * product at the captured position in the activity's list, then redraws the adapter.
 */
package com.pelnevia.gqm.my;

import com.pelnevia.gqm.model.ShareProduct;
import com.pelnevia.gqm.share.ShareCountCallback;

class ShareCommentListener implements ShareCountCallback {
	final ShareListItemClickListener owner;
   private final int position;

   ShareCommentListener(ShareListItemClickListener shareListItemClickListener, int position){
      this.owner = shareListItemClickListener;
      this.position = position;
   }

   @Override
   public void onCountChanged(String newShareCount) {
           ((ShareProduct) owner.activity.products.get(position)).setEvacount(newShareCount);
           owner.activity.adapter.notifyDataSetChanged();
   }
}
