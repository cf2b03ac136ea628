/*
 * Stand-in for ShareSDK's ShareSDK (cn.sharesdk.framework), a sign-in and share service. There is
 * no service here: every platform action (showUser, share) answers as a tester sets it through
 * these static fields, later, on the main looper (see Platform):
 *   answer           COMPLETE, ERROR or CANCEL; unset (0) answers ERROR ("no answer set");
 *   userId, userName the account a completed showUser signs in;
 *   clientInstalled  whether the platforms' client apps are installed (isClientValid);
 *   shared           (read) the params of each completed share, in order.
 * getPlatform keeps one platform per name, so its sign-in state lasts between calls.
 */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareSDK {

	public static final int COMPLETE = 1;
	public static final int ERROR = 2;
	public static final int CANCEL = 3;

	public static int answer;
	public static String userId;
	public static String userName;
	public static boolean clientInstalled;
	public static final List<Platform.ShareParams> shared = new ArrayList<Platform.ShareParams>();

	private static final Map<String, Platform> platforms = new HashMap<String, Platform>();
	private static Context context;

	public static void initSDK(Context context) {
		ShareSDK.context = context.getApplicationContext();
	}

	public static void stopSDK(Context context) {
	}

	public static Platform getPlatform(String name) {
		return getPlatform(context, name);
	}

	public static Platform getPlatform(Context context, String name) {
		Platform platform = platforms.get(name);
		if (platform == null) {
			if (QQ.NAME.equals(name)) {
				platform = new QQ(context);
			} else if (QZone.NAME.equals(name)) {
				platform = new QZone(context);
			} else if (Wechat.NAME.equals(name)) {
				platform = new Wechat(context);
			} else if (WechatMoments.NAME.equals(name)) {
				platform = new WechatMoments(context);
			} else {
				return null;
			}
			platforms.put(name, platform);
		}
		return platform;
	}
}
