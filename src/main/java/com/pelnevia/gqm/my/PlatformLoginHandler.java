/*
 * Handles third-party authorization results on the personal info screen's thread. Message 3 shows
 * an authorization error toast. Message 4 looks up the named ShareSDK platform and reads the user
 * id from its stored data. It keeps that id on the activity as the QQ or WeChat open id and sends
 * it to the server as the member's binding, with the activity receiving the response.
 */
package com.pelnevia.gqm.my;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.pelnevia.gqm.R;
import com.pelnevia.gqm.api.ServerApi;

class PlatformLoginHandler extends Handler {
   final PersonalInfoActivity activity;

   PlatformLoginHandler(PersonalInfoActivity personalInfoActivity){
      this.activity = personalInfoActivity;
   }

       @Override
       public void handleMessage(Message msg) {
           switch (msg.what) {
               case 3:
                   Toast.makeText(activity, R.string.auth_error, Toast.LENGTH_SHORT).show();
                   break;
               case 4:
               {
                   // Message 4 must carry an Object[] whose first element is the platform name; no
                   // other element is read. A name other than QZone or Wechat stores nothing and
                   // sends nothing.
                   Object[] objs = (Object[]) msg.obj;
                   String source = (String) objs[0];
                   Platform plat = ShareSDK.getPlatform(source);
                   if (plat != null) {
                       String userid = plat.getDb().getUserId();
                       if (source.equals(QZone.NAME)) {
                           activity.qqOpenId = userid;
                           ServerApi.editMemberQq(activity, activity.user.getId(), userid, activity.user.getToken(), activity);
                       } else if (source.equals(Wechat.NAME)) {
                           activity.wechatOpenId = userid;
                           ServerApi.editMemberWechat(activity, activity.user.getId(), userid, activity.user.getToken(), activity);
                       }

                   }
               }
           }
       }

}
