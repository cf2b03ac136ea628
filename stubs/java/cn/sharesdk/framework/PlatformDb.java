/*
 * Stand-in for ShareSDK's PlatformDb (cn.sharesdk.framework): the account a platform is signed in
 * with (none: nulls).
 */
package cn.sharesdk.framework;

public class PlatformDb {

	String userId;
	String userName;

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}
}
