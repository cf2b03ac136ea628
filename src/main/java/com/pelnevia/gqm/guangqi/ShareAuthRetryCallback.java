/*
 * Listener that finishes a share after authorization succeeds. On completion it makes the activity
 * the platform's listener and shares the stored parameters. Cancel and error do nothing, so a
 * failed retry is dropped silently.
 */
package com.pelnevia.gqm.guangqi;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

class ShareAuthRetryCallback implements PlatformActionListener {
	final ShareLocActivity activity;
	private final Platform platform;
	private final ShareParams shareParams;
	ShareAuthRetryCallback(ShareLocActivity activity, Platform platform, ShareParams shareParams)
	{
		this.activity = activity;
		this.platform = platform;
		this.shareParams = shareParams;
	}

	@Override
	public void onCancel(Platform platform, int action) {
		
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		// Switching the listener first sends the share result to the activity instead of back into
		// this method, which would otherwise share again.
		this.platform.setPlatformActionListener(activity);
		this.platform.share(this.shareParams);
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		
	}

}
