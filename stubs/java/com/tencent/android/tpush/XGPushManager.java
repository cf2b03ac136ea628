/*
 * Stand-in for XG push's XGPushManager (com.tencent.android.tpush), a push service's client.
 * Registering records the device token (made once per process) and the account: registerPush(ctx,
 * account) binds the account, "*" unbinds it, registerPush(ctx) keeps the bound one. Each
 * registration is answered to the app's receiver as a "register" broadcast (see
 * XGPushBaseReceiver). Tester's reads: getToken(), getAccount() (null when none is bound).
 */
package com.tencent.android.tpush;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class XGPushManager {

	private static String token;
	private static String account;

	public static void registerPush(Context context) {
		if (token == null) {
			token = UUID.randomUUID().toString().replace("-", "");
		}
		context.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION).setPackage(context.getPackageName())
				.putExtra("type", "register").putExtra("errorCode", 0)
				.putExtra("token", token).putExtra("account", account));
	}

	public static void registerPush(Context context, String account) {
		XGPushManager.account = "*".equals(account) ? null : account;
		registerPush(context);
	}

	public static String getToken() {
		return token;
	}

	public static String getAccount() {
		return account;
	}
}
