package com.pelnevia.gqm.my;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.pelnevia.gqm.util.PrefsHelper;
import com.pelnevia.gqm.util.Utils;

class SettingsDialogClickListener implements android.view.View.OnClickListener {
	final com.pelnevia.gqm.my.SettingsActivity activity;
   private final String title;
   private final EditText ipEditText;
   private final Dialog dialog;

   SettingsDialogClickListener(SettingsActivity settingsActivity, String title2, EditText ipEdit, Dialog d){
      this.activity = settingsActivity;
      this.title = title2;
      this.ipEditText = ipEdit;
      this.dialog = d;
   }

   @Override
   public void onClick(View v) {
           // The dialog title alone picks the branch, so it must match this string exactly, or the
           // reset branch runs.
           if (title.equals("修改IP和端口号")) {
                   String host = ipEditText.getText().toString();
                   if (TextUtils.isEmpty(host) || !host.startsWith("192.168.0.")
                           || host.length() < 16) {
                           Utils.showToast(activity, "IP或端口错误");
                           dialog.dismiss();
                           return;
                   }
                   if (host.contains("http://")) {
                           PrefsHelper.putObject(activity, "user_host", "user_host",
                                   host);
                   } else {
                           PrefsHelper.putObject(activity, "user_host", "user_host",
                                   "http://" + host);
                   }
           } else {
                   // 重置
                   PrefsHelper.removePref(activity, "user_host", "user_host");
                   PrefsHelper.removePref(activity, "login_info", "login_password");
                   PrefsHelper.removePref(activity, "login_info", "login_qq_openid");
                   PrefsHelper.removePref(activity, "login_info", "login_wechat_openid");
                   PrefsHelper.removePref(activity, "login_info", "login_type");
                   PrefsHelper.removePref(activity, "user_info", "user_info");
           }

           dialog.dismiss();
           activity.restartApp();
   }

}
