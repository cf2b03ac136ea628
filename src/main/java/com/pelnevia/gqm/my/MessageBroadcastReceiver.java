/*
 * Inserts a message carried in a broadcast at the top of MessageListActivity's shared message list
 * and shows the list in place of the empty text. On the first message, when the activity has no
 * adapter yet, it creates a MessageAdapter and attaches it. Otherwise it only refreshes the
 * existing adapter.
 */
package com.pelnevia.gqm.my;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.pelnevia.gqm.model.GQMessage;

class MessageBroadcastReceiver extends BroadcastReceiver {

    final MessageListActivity activity;

    MessageBroadcastReceiver(MessageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context1, Intent intent) {
        if(intent!=null){
            GQMessage gqMessage = (GQMessage) intent.getSerializableExtra("message_list");
            // Index 0 puts the newest message first and shifts every existing position down by
            // one.
            activity.messages.add(0,gqMessage);
            if(activity.adapter==null){
                activity.listView.setVisibility(View.VISIBLE);
                activity.emptyText.setVisibility(View.GONE);
                activity.adapter=new MessageAdapter(activity,activity.messages);
                activity.listView.setAdapter(activity.adapter);
            }else{
                activity.listView.setVisibility(View.VISIBLE);
                activity.emptyText.setVisibility(View.GONE);
                activity.adapter.notifyDataSetChanged();
            }

        }
    }

}
