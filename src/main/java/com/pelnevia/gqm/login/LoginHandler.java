/*
 * Handles messages on the login screen. Code 3 shows a QQ error toast. Code 4 finishes a
 * third-party sign-in: it looks up, through ShareSDK, the platform named first in the Object[]
 * payload and reads that platform's user id. It stores the id as LoginActivity's static QQ or
 * WeChat open id and then requests a server login with both ids. Finally it keeps the platform
 * user name as the activity's nickname.
 */
package com.pelnevia.gqm.login;

import android.os.Handler;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.pelnevia.gqm.R;
import com.pelnevia.gqm.api.ServerApi;
import com.pelnevia.gqm.util.Utils;

class LoginHandler extends Handler {

  final LoginActivity activity;

  LoginHandler(LoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 3:
        Utils.showToast(activity, activity.getString(R.string.qq_error));
        break;
      case 4:
        // ==========================处理第三方登录==============================//
        Object[] objects = (Object[]) msg.obj;
        String platForm = (String) objects[0];
        Platform plat = ShareSDK.getPlatform(platForm);
        PlatformDb db = plat.getDb();

        final String id = db.getUserId();// 第三方平台的用户标识
        // ==========================处理第三方登录结束==============================//
        final String name = plat.getName();
        // Each branch blanks the other platform's id, so only one id is non-empty; any other
        // platform leaves both ids unchanged.
        if (name.equals(QZone.NAME)) {
          LoginActivity.qqOpenId = id;
          LoginActivity.wechatOpenId = "";
        }
        if (name.equals(Wechat.NAME)) {
          LoginActivity.wechatOpenId = id;
          LoginActivity.qqOpenId = "";
        }

        // Both static ids are passed, so the server learns which platform was used from which one
        // is non-empty.
        ServerApi.loginOther(activity, LoginActivity.qqOpenId, LoginActivity.wechatOpenId, activity, true);

        activity.nickName = plat.getDb().getUserName();
        break;
    }
  }
}
