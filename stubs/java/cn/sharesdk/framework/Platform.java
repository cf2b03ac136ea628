/*
 * Stand-in for ShareSDK's Platform (cn.sharesdk.framework): one sign-in and share platform.
 * showUser and share answer later, on the main looper, to the listener set at that time, as the
 * tester set ShareSDK.answer (unset: an error). A completed showUser signs in ShareSDK.userId /
 * userName (getDb, isValid) and reports ACTION_USER_INFOR with {"id", "nickname"}; a completed
 * share is added to ShareSDK.shared. removeAccount signs out.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {

	public static final int ACTION_USER_INFOR = 8;
	public static final int SHARE_WEBPAGE = 4;
	static final int ACTION_SHARE = 9;

	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;
	private boolean valid;
	boolean ssoDisabled;

	public Platform(Context context) {
	}

	public abstract String getName();

	public PlatformDb getDb() {
		return db;
	}

	public boolean isValid() {
		return valid;
	}

	public boolean isClientValid() {
		return ShareSDK.clientInstalled;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void SSOSetting(boolean disabled) {
		ssoDisabled = disabled;
	}

	public void removeAccount(boolean removeCookie) {
		valid = false;
		db.userId = null;
		db.userName = null;
	}

	public void showUser(String account) {
		answer(ACTION_USER_INFOR, null);
	}

	public void share(ShareParams params) {
		answer(ACTION_SHARE, params);
	}

	private void answer(final int action, final ShareParams params) {
		final int answer = ShareSDK.answer;
		final String userId = ShareSDK.userId;
		final String userName = ShareSDK.userName;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				HashMap<String, Object> res = new HashMap<String, Object>();
				if (answer == ShareSDK.COMPLETE) {
					if (action == ACTION_USER_INFOR) {
						valid = true;
						db.userId = userId;
						db.userName = userName;
						res.put("id", userId);
						res.put("nickname", userName);
					} else {
						ShareSDK.shared.add(params);
					}
				}
				if (listener == null) {
					return;
				}
				if (answer == ShareSDK.COMPLETE) {
					listener.onComplete(Platform.this, action, res);
				} else if (answer == ShareSDK.CANCEL) {
					listener.onCancel(Platform.this, action);
				} else {
					listener.onError(Platform.this, action,
							new Throwable(answer == ShareSDK.ERROR ? "error" : "no answer set"));
				}
			}
		});
	}

	public static class ShareParams {

		public String title;
		public String titleUrl;
		public String text;
		public String imageUrl;
		public String url;
		public int shareType;

		public void setTitle(String title) {
			this.title = title;
		}

		public void setTitleUrl(String titleUrl) {
			this.titleUrl = titleUrl;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setShareType(int shareType) {
			this.shareType = shareType;
		}
	}
}
