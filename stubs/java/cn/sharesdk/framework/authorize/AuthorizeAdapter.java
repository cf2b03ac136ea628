/*
 * Stand-in for ShareSDK's AuthorizeAdapter (cn.sharesdk.framework.authorize): the app's hook into
 * the authorization page. The stand-in service shows no such page; a host that plays it calls
 * setActivity, then onCreate.
 */
package cn.sharesdk.framework.authorize;

import android.app.Activity;

import cn.sharesdk.framework.TitleLayout;

public class AuthorizeAdapter {

	private Activity activity;
	private String platformName;
	private TitleLayout titleLayout;
	boolean popUpAnimationDisabled;

	public void setActivity(Activity activity, String platformName) {
		this.activity = activity;
		this.platformName = platformName;
		titleLayout = new TitleLayout(activity);
	}

	public void onCreate() {
	}

	public Activity getActivity() {
		return activity;
	}

	public String getPlatformName() {
		return platformName;
	}

	public TitleLayout getTitleLayout() {
		return titleLayout;
	}

	public void disablePopUpAnimation() {
		popUpAnimationDisabled = true;
	}
}
