/*
 * Handles the server reply to an area attention request made from the attention list. On code 0 it
 * toasts success, removes the captured entry from adapter.attentions, redraws the list and
 * notifies removeCallback. A null result or any other code shows the server's message, or a
 * default failure text when that message is empty.
 */
package com.pelnevia.gqm.my;

import android.text.TextUtils;

import com.pelnevia.gqm.api.NetResult;
import com.pelnevia.gqm.api.ResultCallback;
import com.pelnevia.gqm.util.Utils;

class CancelAreaResponseListener implements ResultCallback {
	final com.pelnevia.gqm.my.AttentionActionClickListener parent;
   private final int position;
   private final Object item;

   CancelAreaResponseListener(AttentionActionClickListener attentionActionClickListener, int position2){
      this.parent = attentionActionClickListener;
      this.position = position2;
      // The entry object is captured now, not just its index, so the reply removes this row even
      // if the list has shifted before the response arrives.
      this.item = attentionActionClickListener.adapter.attentions.get(position2);
   }

           @Override
	public void onResult(Object result, int errorCode) {
           NetResult res = (NetResult) result;
           if (res == null) {
               Utils.showToast(parent.adapter.context, "取消关注失败");
           } else if (res.getCode() == 0) {
               Utils.showToast(parent.adapter.context, "取消关注成功");
               parent.adapter.attentions.remove(item);
               parent.adapter.notifyDataSetChanged();
               if (parent.adapter.removeCallback != null) {
                   parent.adapter.removeCallback.onFinish();
               }
           } else {
               String msg = res.getMessage();
               if (TextUtils.isEmpty(msg)) {
                   Utils.showToast(parent.adapter.context, "取消关注失败");
               } else {
                   Utils.showToast(parent.adapter.context, msg);
               }
           }
	}
}
