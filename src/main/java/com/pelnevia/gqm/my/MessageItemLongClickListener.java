/*
 * Handles a long press on a message. It records the message's index as the delete target, shifted
 * down by one like the tap handler. It creates the delete dialog through createDialog on the first
 * long press and calls show() on later ones. Returning true consumes the press, so no tap follows.
 */
package com.pelnevia.gqm.my;

import android.view.View;
import android.widget.AdapterView;

class MessageItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final MessageListActivity activity;

    MessageItemLongClickListener(MessageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id) {
        activity.selectedPosition=position-1;
        if(activity.dialog==null){
            activity.dialog=activity.createDialog(activity, "删除");
        }else{
            activity.dialog.show();
        }
        return true;
    }

}
