/*
 * Handles keys on the message list's dialog. Back dismisses the activity's dialog and returns
 * false, so the key is not marked consumed. Any other key returns true and is swallowed.
 */
package com.pelnevia.gqm.my;

import android.content.DialogInterface;
import android.view.KeyEvent;

class MessageDialogKeyListener implements DialogInterface.OnKeyListener {

    final MessageListActivity activity;

    MessageDialogKeyListener(MessageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean result=true;
        if(keyCode==KeyEvent.KEYCODE_BACK){
            activity.dialog.dismiss();
            result=false;
        }
        return result;
    }

}
