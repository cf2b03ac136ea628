/*
 * Handles the action-sheet choice for a third-party account on the personal info screen. Item 1
 * asks the server to unbind: type 0 sends the member's QQ id and type 1 the WeChat id, each with
 * the token, and the activity receives the response. Any other item, or any other type, sends
 * nothing.
 */
package com.pelnevia.gqm.my;

import com.pelnevia.gqm.api.ServerApi;
import com.pelnevia.gqm.widget.OnActionSheetItemClickListener;

class ThirdPartyBindListener implements OnActionSheetItemClickListener {
	final PersonalInfoActivity activity;
   private final int type;

   ThirdPartyBindListener(PersonalInfoActivity personalInfoActivity, int i){
      this.activity = personalInfoActivity;
      this.type = i;
   }

   @Override
   public void onItemClick(int state) {
           if (1 == state) {
                   // 取消第三方授权
                   switch (type) {
                           case 0:
                                   ServerApi.unchainQq(activity, "qq", activity.user.getQq(),
                                           activity.user.getToken(), activity);
                                   break;
                           case 1:
                                   ServerApi.unchainWechat(activity, "wechat",
                                           activity.user.getWechat(), activity.user.getToken(),
                                           activity);
                                   break;
                   }
           }
   }
}
