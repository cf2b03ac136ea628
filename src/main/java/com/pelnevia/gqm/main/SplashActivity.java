/*
 * Runs the launch screen. onCreate loads the stored login count, and initData picks the API host
 * and asks the server for the app version. The type 24 reply either shows a forced update dialog
 * or posts SendMessageRunnable, which makes SplashHandler call tryAutoLogin. Replies of type 2 or
 * 9 carry a User, which is stored or cleared before the screen moves on to IntroduceActivity or
 * FragmentMain. SplashHandler reads loginCount and pendingMessage directly, and the back key is
 * swallowed so the flow cannot be left halfway.
 */
package com.pelnevia.gqm.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.tencent.android.tpush.XGPushManager;
import com.tencent.stat.MtaSDkException;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatService;
import com.pelnevia.gqm.AppApplication;
import com.pelnevia.gqm.MessageReceiver;
import com.pelnevia.gqm.R;
import com.pelnevia.gqm.api.NetResult;
import com.pelnevia.gqm.api.ResultCallback;
import com.pelnevia.gqm.api.ServerApi;
import com.pelnevia.gqm.model.GQMessage;
import com.pelnevia.gqm.model.UpdateVersion;
import com.pelnevia.gqm.model.User;
import com.pelnevia.gqm.update.UpdateManager;
import com.pelnevia.gqm.util.AppConfig;
import com.pelnevia.gqm.util.Logger;
import com.pelnevia.gqm.util.PrefsHelper;

import java.io.Serializable;

@SuppressLint("HandlerLeak")
public class SplashActivity extends Activity implements ResultCallback {

	private final int startFlag = 0;

	/**
	 * Set from the launching intent's "message_list" extra during the version reply. When it is
	 * non-null, the main screen is told to open its user tab.
	 */
	GQMessage pendingMessage = null;
	int loginCount = 0;// 登录次数计数

	/* 自动登录处理 */
	final boolean tryAutoLogin() {
 		// Sends a login request from stored credentials and returns true only when one was sent.
 		// On false, the caller must navigate itself. For example, login_type 2 with an empty QQ
 		// open id returns false without a request. A missing login_type counts as 1.
 		Object storedLoginType = PrefsHelper.getObject(this, "login_info", "login_type");
		/*标识自动登录应该是那种类型，1：用自己帐号登录  2：QQ登录 4:微信登录*/
		int loginType = 1;

		if (storedLoginType != null) {
			loginType = (Integer) storedLoginType;
		}

		String loginName = (String) PrefsHelper.getObject(this, "login_info", "login_name");
		String password = (String) PrefsHelper.getObject(this, "login_info", "login_password");
		String qqOpenId = (String) PrefsHelper.getObject(this, "login_info", "login_qq_openid");
		String wechatOpenId = (String) PrefsHelper.getObject(this, "login_info", "login_wechat_openid");
		boolean autoLogin = true;
		switch (loginType) {
			case 1:
				if (!TextUtils.isEmpty(loginName) && !TextUtils.isEmpty(password)) {
					ServerApi.login(this, loginName, password, "", "",this, false);
				} else {
					autoLogin = false;
				}
				break;
			case 2:
				if (!TextUtils.isEmpty(qqOpenId)) {
					ServerApi.loginOther(this, qqOpenId, "", this, false);
				} else {
					autoLogin = false;
				}
				break;
			case 4:
				if (!TextUtils.isEmpty(wechatOpenId)) {
					ServerApi.loginOther(this, "", wechatOpenId, this, false);
				} else {
					autoLogin = false;
				}
				break;
			default:
				autoLogin = false;
		}

		return autoLogin;
	}

	/**
	 * Removes the stored "have_new_version" entry when it holds an UpdateVersion with a vercode.
	 * It returns false on every path, and the caller ignores the result.
	 */
	private boolean clearNewVersionFlag() {
		Object versionObj = PrefsHelper.getObject(this, "temp_data", "have_new_version");
		if (versionObj == null) {
			return false;
		}
		UpdateVersion updateVersion = (UpdateVersion) versionObj;

		if (updateVersion != null && updateVersion.getVercode() != null) {
			PrefsHelper.removePref(this, "temp_data", "have_new_version");
		}
		return false;
	}

	public void initLayout() {
		setContentView(R.layout.activity_splash);
	}

	public void initViews() {
	}

	public void initListeners() {
	}

	public void initData() {

		Logger.debug("SplashActivity", "SplashActivity initData()");

		String userHost = (String) PrefsHelper.getObject(this, "user_host", "user_host");
		AppConfig.apiUrl = userHost != null ? userHost : AppConfig.defaultApiUrl;

		// Every "8083" in the API URL becomes "8082", so host:8083/api gives host:8082/api. The
		// result is saved as the prefix that is later put in front of update download paths.
		AppConfig.downloadServerUrl=AppConfig.apiUrl.replace("8083", "8082");
		PrefsHelper.putObject(this,"pic_path_suffix","pic_path_suffix",AppConfig.downloadServerUrl);
		// onResult's type 24 branch handles the UpdateVersion reply and is what carries the launch
		// flow on.
		ServerApi.checkAppVersion(this, UpdateManager.getVersionName(), this);
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// FLAG_ACTIVITY_BROUGHT_TO_FRONT means an existing task was only raised, so the splash
		// closes at once instead of repeating the version and login requests.
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			Logger.debug("Splash",	"Splash onCreate:" + getIntent().getFlags());
			// Activity was brought to front and not created
			clearNewVersionFlag();
			finish();
			return;
		}
		AppApplication.registerActivity(this);
		Object countObj = PrefsHelper.getObject(this, "login_info",
				"login_count");
		if (countObj != null) {
			loginCount = (Integer) countObj;
		}
		// loginCount must be loaded before initData starts the requests whose replies read it.
		initLayout();
		initViews();
		initListeners();
		initData();

		StatConfig.setAutoExceptionCaught(true);
		// 异常、崩溃上报开关
		StatService.trackCustomEvent(this, "onCreate", "");

		StatConfig.setDebugEnable(true);
		try {
			StatService.startStatService(this, "YOUR_MTA_APP_KEY", "2.0.2");
		} catch (MtaSDkException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppApplication.unregisterActivity(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			// Back is consumed so the user cannot leave while the version check or login is
			// pending.
			case KeyEvent.KEYCODE_BACK: {
				// 拦截返回键
				return true;
			}
			default: {
				return super.onKeyDown(keyCode, event);
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes the later getIntent in the version reply read this newest intent's
		// message extra. loginCount is reloaded because the stored count may have changed.
		this.setIntent(intent);
		Object countObj = PrefsHelper.getObject(this, "login_info",
				"login_count");
		if (countObj != null) {
			loginCount = (Integer) countObj;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	Handler splashHandler = new SplashHandler(this);

	@Override
	public void onResult(Object orgData, int type) {

		NetResult result = (NetResult) orgData;
		switch (type) {
			case 2:
			case 9: {
				// Code 0 is a successful login: the User is stored, push is registered with its id
				// and its coupons are loaded with its token. Any other code drops the stored user.
				if (result.getCode() == 0) {
					User user = (User) result.getData();
					if (user != null) {
						XGPushManager.registerPush(SplashActivity.this,user.getId());
						ServerApi.loadMyCoupons(this, 1, user.getToken(), null,false);
					}
					PrefsHelper.putObject(SplashActivity.this,	"user_info","user_info", user);
				} else {
					PrefsHelper.removePref(this, "user_info","user_info");
				}
				// For example, loginCount 0 with AppConfig.debug true shows the intro pages, while
				// loginCount 3, or debug false, goes straight to FragmentMain.
				if ((loginCount == 0) && AppConfig.debug) {
					startActivity(new Intent(this, IntroduceActivity.class));
					finish();
				} else {
					Intent jumpIntent = new Intent(this, FragmentMain.class);
					if (pendingMessage != null) {
						FragmentMain.openUserTabOnStart = true;
						MessageReceiver.messageCount = 0;
					}
					// When no User came back, the stored user entry is removed again; both
					// branches then open FragmentMain and finish.
					if (result == null || result.getData() == null) {
						PrefsHelper.removePref(this, "user_info","user_info");
						startActivity(jumpIntent);
						finish();
					} else {
						startActivity(jumpIntent);
						finish();
					}
				}
			}
			break;

			case 24:
				UpdateVersion newVersion;
				if (result.getCode() == 0) {
					newVersion = (UpdateVersion) result.getData();
				} else {
					newVersion = null;
				}
				// Only a successful reply whose isforced is "1" stops startup with the update
				// dialog. A failed check or an optional update goes on to auto-login.
				if ((null != newVersion)&&(newVersion.getIsforced().equals("1"))) {
					String downloadPathSuffix = (String)PrefsHelper.getObject(this, "pic_path_suffix", "pic_path_suffix");//获取下载的前缀
					final UpdateVersion updateVersion = (UpdateVersion) result.getData();
					UpdateManager.init(this, true);
					UpdateManager.getInstance().showUpdateDialog(updateVersion.getVerdesc(), downloadPathSuffix+updateVersion.getVerpath(), true);
				} else {
					// The runnable is queued on this thread's looper rather than run here. When
					// this thread owns that looper, the pendingMessage set below is in place
					// before SplashHandler reads it.
					new Handler().postDelayed(new SendMessageRunnable(this), 0);

					Intent intent = getIntent();
					if (intent != null) {
						Serializable object = intent.getSerializableExtra("message_list");
						if (object instanceof GQMessage) {
							pendingMessage = (GQMessage) object;
						}
					}
				}
				break;
		}
	}
}
