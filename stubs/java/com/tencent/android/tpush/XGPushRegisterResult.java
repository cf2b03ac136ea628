/*
 * Stand-in for XG push's XGPushRegisterResult (com.tencent.android.tpush): the outcome of
 * XGPushManager.registerPush.
 */
package com.tencent.android.tpush;

public class XGPushRegisterResult {

	private final String token;
	private final String account;

	XGPushRegisterResult(String token, String account) {
		this.token = token;
		this.account = account;
	}

	public String getToken() {
		return token;
	}

	@Override
	public String toString() {
		return "XGPushRegisterResult [token=" + token + ", account=" + account + "]";
	}
}
