/*
 * Handles a tap on a row's action in the attention list. It reads the saved user from preferences
 * and, based on the adapter's mode, sends a user, store or area attention request through
 * ServerApi. Each request carries the logged-in user's id and token plus ids taken from the row's
 * Attention. Each request is paired with a response listener that keeps the row position, so the
 * row can be dropped from the adapter when the request succeeds.
 */
package com.pelnevia.gqm.my;

import android.view.View;

import com.pelnevia.gqm.api.ServerApi;
import com.pelnevia.gqm.model.Attention;
import com.pelnevia.gqm.model.User;
import com.pelnevia.gqm.util.PrefsHelper;

class AttentionActionClickListener implements android.view.View.OnClickListener {
	final com.pelnevia.gqm.my.AttentionListAdapter adapter;
   private final Attention attention;
   /**
    * Index into adapter.attentions. Each response listener reads the entry at this index when it
    * is built, which happens inside onClick before the request goes out.
    */
   private final int position;

   AttentionActionClickListener(AttentionListAdapter attentionListAdapter, Attention attention2, int position2){
       this.adapter = attentionListAdapter;
       this.attention = attention2;
       this.position = position2;
   }

           @Override
	public void onClick(View v) {
           // A row whose user id equals this one fixed string gets no request and no message.
           // getUserid() must not return null here, or equals throws.
           if (!attention.getUserid().equals("10001")) {
               User user2 = (User) PrefsHelper.getObject(adapter.context,
                       "user_info", "user_info");
               // With no saved user the tap does nothing, and no message is shown.
               if (user2 != null) {
                   // mode picks the request: 0 user, 1 store, 2 area; other values send nothing.
                   // Each request gets a listener holding the row position.
                   switch (adapter.mode) {
                       case 0:
                           ServerApi.addUserAttention(adapter.context,
                                   user2.getId(), attention.getUserid(),
                                   user2.getToken(),
                                   new CancelAttentionResponseListener(this, position));
                           break;
                       case 1:
                           ServerApi.addShopAttention(adapter.context,
                                   user2.getId(), attention.getUserid(),
                                   attention.getCityid(), attention.getCircleid(),
                                   attention.getAreaid(), user2.getToken(),
                                   new CancelCircleResponseListener(this, position));
                           break;
                       case 2:
                           // The argument order differs from the store call: city, area, circle
                           // here against city, circle, area there.
                           ServerApi.addAreaAttention(adapter.context, user2.getId(),
                                   attention.getCityid(), attention.getAreaid(),
                                   attention.getCircleid(), user2.getToken(),
                                   new CancelAreaResponseListener(this, position));
                           break;
                   }
               }
           }
	}
}
