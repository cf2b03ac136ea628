/*
 * Tap handler for a row in the attention list. It sends a user attention request for the row's
 * user, paired with a response listener that drops the row on success.
 */
package com.pelnevia.gqm.my;

import android.view.View;

import com.pelnevia.gqm.api.ServerApi;
import com.pelnevia.gqm.model.Attention;
import com.pelnevia.gqm.model.User;
import com.pelnevia.gqm.util.PrefsHelper;

class UnfollowClickListener implements android.view.View.OnClickListener {
	final com.pelnevia.gqm.my.AttentionListAdapter adapter;
   private final Attention attention;
   private final int position;

   UnfollowClickListener(AttentionListAdapter attentionListAdapter, Attention attention2, int position2){
      this.adapter = attentionListAdapter;
      this.attention = attention2;
      this.position = position2;
   }

           @Override
	public void onClick(View v) {
           // As in the row action listener, a row whose user id is this one fixed string gets no
           // request and no message.
           if (!attention.getUserid().equals("10001")) {
               User user5 = (User) PrefsHelper.getObject(adapter.context, "user_info",
                       "user_info");
               ServerApi.addUserAttention(adapter.context, user5.getId(), attention.getUserid(),
                       user5.getToken(), new UnfollowResponseListener(this, position));
           }
	}

}
