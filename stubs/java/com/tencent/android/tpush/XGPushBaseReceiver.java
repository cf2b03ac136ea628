/*
 * Stand-in for XG push's XGPushBaseReceiver (com.tencent.android.tpush), the app-side receiver of
 * a push service. Everything reaches it as a broadcast with the action ACTION, declared for the
 * app's subclass in the manifest. The extra "type" picks the callback; the other extras fill its
 * arguments (absent: null, 0):
 *   "text"        onTextMessage: title, content, customContent
 *   "register"    onRegisterResult: errorCode, token, account (XGPushManager.registerPush sends it)
 *   "unregister"  onUnregisterResult: errorCode
 *   "set_tag"     onSetTagResult: errorCode, tag
 *   "delete_tag"  onDeleteTagResult: errorCode, tag
 *   "clicked"     onNotifactionClickedResult: actionType (long), title, content, customContent
 *   "showed"      onNotifactionShowedResult: msgId (long), title, content,
 *                 notificationActionType (int), activity, customContent
 * A tester delivers a push the same way: context.sendBroadcast(new Intent(ACTION)
 * .setPackage(packageName).putExtra("type", "text").putExtra("customContent", json)).
 */
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {

	public static final String ACTION = "com.tencent.android.tpush.action.MESSAGE";

	@Override
	public final void onReceive(Context context, Intent intent) {
		String type = intent.getStringExtra("type");
		int errorCode = intent.getIntExtra("errorCode", 0);
		String title = intent.getStringExtra("title");
		String content = intent.getStringExtra("content");
		String customContent = intent.getStringExtra("customContent");
		if ("text".equals(type)) {
			onTextMessage(context, new XGPushTextMessage(title, content, customContent));
		} else if ("register".equals(type)) {
			onRegisterResult(context, errorCode, new XGPushRegisterResult(
					intent.getStringExtra("token"), intent.getStringExtra("account")));
		} else if ("unregister".equals(type)) {
			onUnregisterResult(context, errorCode);
		} else if ("set_tag".equals(type)) {
			onSetTagResult(context, errorCode, intent.getStringExtra("tag"));
		} else if ("delete_tag".equals(type)) {
			onDeleteTagResult(context, errorCode, intent.getStringExtra("tag"));
		} else if ("clicked".equals(type)) {
			onNotifactionClickedResult(context, new XGPushClickedResult(
					intent.getLongExtra("actionType", 0L), title, content, customContent));
		} else if ("showed".equals(type)) {
			onNotifactionShowedResult(context, new XGPushShowedResult(intent.getLongExtra("msgId", 0L),
					title, content, intent.getIntExtra("notificationActionType", 0),
					intent.getStringExtra("activity"), customContent));
		}
	}

	public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message);

	public abstract void onUnregisterResult(Context context, int errorCode);

	public abstract void onSetTagResult(Context context, int errorCode, String tagName);

	public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

	public abstract void onTextMessage(Context context, XGPushTextMessage message);

	public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult message);

	public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult message);
}
