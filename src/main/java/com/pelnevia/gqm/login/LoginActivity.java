/*
 * Handles sign-in by account and password or through QQ or WeChat, and can also bind an account to
 * a third-party open id. Callers pass no settings in the Intent. Instead, each static start method
 * overwrites a group of static fields, and the next instance reads them in loadData, initExtras,
 * doLogin and onResult. A third-party click clears the stored authorization and asks the SDK for
 * the user's info, and the outcome is posted to a LoginHandler. Server replies for task ids 2 and
 * 9 come back through onResult, which saves login details to preferences, registers push, and
 * continues through the stored callback or the main screen.
 */
package com.pelnevia.gqm.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.tencent.android.tpush.XGPushManager;
import com.pelnevia.gqm.AppApplication;
import com.pelnevia.gqm.BaseActivity;
import com.pelnevia.gqm.R;
import com.pelnevia.gqm.api.NetResult;
import com.pelnevia.gqm.api.ResultCallback;
import com.pelnevia.gqm.api.ServerApi;
import com.pelnevia.gqm.callback.LoginCallback;
import com.pelnevia.gqm.main.FragmentMain;
import com.pelnevia.gqm.model.User;
import com.pelnevia.gqm.util.Logger;
import com.pelnevia.gqm.util.PrefsHelper;
import com.pelnevia.gqm.util.Utils;
import com.pelnevia.gqm.widget.ClearableEditText;

import java.util.HashMap;

public class LoginActivity extends BaseActivity implements Handler.Callback, View.OnClickListener, PlatformActionListener, ResultCallback {

    private ImageView backButton = null;

    /** 账号登录的账号 */
    private static String loginName;

    /**
     * Decides whether the header back button is shown and wired in loadData. Bind mode forces it
     * on, and onResult clears it after a login attempt.
     */
    private static boolean backEnabled;

    /** 登录成功后传给AppApplication的action */
    private static String returnAction;

    /**
     * After a successful login, onResult runs this instead of opening FragmentMain.
     */
    static LoginCallback loginCallback;

    /** QQ登录返回的openId */
    static String qqOpenId = "";

    /** 微信登录返回的openId */
    static String wechatOpenId = "";

    /**
     * When true, only the account field stays visible: the password and third-party sections are
     * hidden.
     */
    private static boolean bindMode = false;

    private TextView titleView, registerView, forgetPasswordView, loginButton;

    private ClearableEditText accountEditText;

    private ClearableEditText passwordEditText;

    private RelativeLayout passwordLayout;

    private TextView thirdPartyTipView;

    private ImageView thirdPartyArrow;

    private LinearLayout thirdPartyLayout;

    /**
     * Receives the third-party outcome codes 2 for cancel, 3 for error, and 4 for user info
     * together with the platform name.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new LoginHandler(this);

    /**
     * 发起登录，并结束当前页面
     * 
     * @param context
     */
    public static void startLogin(Context context) {
        // Resets every static setting, so no callback, action, prefilled name or open id from an
        // earlier launch carries into this one.
        backEnabled = false;
        returnAction = null;
        loginCallback = null;
        loginName = null;
        qqOpenId = null;
        wechatOpenId = null;
        bindMode = false;

        // The caller is finished right after, which requires context to be an Activity; any other
        // Context fails the cast.
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
        ((Activity) context).finish();
    }

    /**
     * 发起帐号登录
     * 
     * @param context
     * @param accountName
     *            登录帐户名
     * @param backEnabled
     *            为true时清除登录回调
     */
    public static void startLoginWithAccount(Context context, String accountName, boolean backEnabled) {
        // The static backEnabled is always set false here; the parameter only decides whether an
        // earlier loginCallback is cleared. Example: passing false keeps a callback left by a
        // previous startLoginWithCallback.
        LoginActivity.backEnabled = false;
        LoginActivity.returnAction = null;
        if (backEnabled) {
            LoginActivity.loginCallback = null;
        }
        LoginActivity.loginName = accountName;
        LoginActivity.qqOpenId = null;
        LoginActivity.wechatOpenId = null;
        LoginActivity.bindMode = false;

        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * 发起帐号登录
     * 
     * @param context
     * @param accountName
     *            登录帐户名
     * @param backEnabled
     *            是否启用返回键
     * @param action
     *            登录成功后传给AppApplication
     * @param callback
     *            登录成功后的回调
     */
    public static void startLoginWithAccountAndCallback(Context context, String accountName, boolean backEnabled, String action, LoginCallback callback) {
        // Unlike startLogin, the caller stays open. action is later passed to
        // AppApplication.finishActivitiesExcept after a successful login.
        LoginActivity.backEnabled = backEnabled;
        LoginActivity.returnAction = action;
        LoginActivity.loginCallback = callback;
        LoginActivity.loginName = accountName;
        LoginActivity.qqOpenId = null;
        LoginActivity.wechatOpenId = null;
        LoginActivity.bindMode = false;

        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * 发起登录
     * 
     * @param context
     * @param backEnabled
     *            是否启用返回键
     * @param action
     *            登录成功后传给AppApplication
     */
    public static void startLoginWithCallback(Context context, boolean backEnabled, String action, LoginCallback callback) {
        LoginActivity.backEnabled = backEnabled;
        LoginActivity.returnAction = action;
        LoginActivity.loginCallback = callback;
        // loginName is cleared, so initExtras falls back to the name saved in preferences.
        LoginActivity.loginName = null;
        LoginActivity.qqOpenId = null;
        LoginActivity.wechatOpenId = null;
        LoginActivity.bindMode = false;

        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * 发起帐号与第三方账户绑定
     * 
     * @param context
     * @param accountName
     *            登录帐户名
     * @param bindMode
     *            true为绑定模式
     * @param qqOpenId
     *            qq第三方登录时返回的openid
     * @param wechatOpenId
     *            微信第三方登录时返回的openid
     * 
     */
    public static void startBindAccount(Context context, String accountName, boolean bindMode, String qqOpenId, String wechatOpenId) {
        // The open ids are kept and sent with the account and password in doLogin.
        LoginActivity.bindMode = bindMode;
        LoginActivity.qqOpenId = qqOpenId;
        LoginActivity.wechatOpenId = wechatOpenId;
        LoginActivity.backEnabled = false;
        LoginActivity.returnAction = null;
        LoginActivity.loginCallback = null;
        LoginActivity.loginName = accountName;

        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * 清除授权后请求用户信息
     * 
     * @param platform
     */
    private void clearPlatformAccount(Platform platform) {
        // removeAccount drops any cached authorization. showUser(null) then requests the user's
        // own info, whose answer arrives through onComplete, onError or onCancel with
        // ACTION_USER_INFOR.
        if (platform != null) {
            platform.removeAccount(true);
            platform.setPlatformActionListener(this);
            platform.SSOSetting(false);
            platform.showUser(null);
        }
    }

    /**
     * 登录
     */
    private void doLogin() {
        String name = accountEditText.getText().toString();
        String password = passwordEditText.getText().toString();
        // Both fields must be non-empty before any request is made.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(password)) {
            Utils.showToast(this, "账号或密码为空");
            return;
        }

        // The static open ids go along with the credentials; they are null unless the screen was
        // opened through startBindAccount.
        ServerApi.login(this, name, password, qqOpenId, wechatOpenId, this, true);
    }

    @Override
    public void initViews() {
        setContentView(R.layout.login_activity);
    }

    @Override
    public void onResult(Object object, int taskId) {
        // The cast is unchecked; a null result means the request produced no reply at all.
        NetResult result = (NetResult) object;
        if (result == null) {
            Utils.showToast(this, "登录失败");
            // With no returnAction the user is sent to FragmentMain; either way this screen
            // closes.
            if (returnAction != null) {
                backEnabled = false;
            } else {
                startActivity(new Intent(this, FragmentMain.class));
            }
            finish();
        } else {
            Object data = result.getData();
            User user;
            switch (taskId) {
                case 2:
                case 9:
                    // Code 0 is success, and the User is read from the result's data.
                    if (result.getCode() == 0) {
                        // 登录成功
                        Logger.debug("GWMZB.LoginActivity", "onGetResult() Login success then goto get coupon list..");
                        user = (User) result.getData();
                        // Task 2 saves the typed name and password with login type 1. Otherwise
                        // the type depends on which open id is set: 2 for QQ and 4 for WeChat.
                        // When both are set, the WeChat write comes last and wins. The account
                        // name is then taken from the returned user.
                        if (taskId == 2) {
                            PrefsHelper.putObject(this, "login_info", "login_name", accountEditText.getText().toString());
                            PrefsHelper.putObject(this, "login_info", "login_password", passwordEditText.getText().toString());
                            PrefsHelper.putObject(this, "login_info", "login_type", Integer.valueOf(1));
                        } else {
                            if (!TextUtils.isEmpty(qqOpenId)) {
                                PrefsHelper.putObject(this, "login_info", "login_type", Integer.valueOf(2));
                                PrefsHelper.putObject(this, "login_info", "login_qq_openid", qqOpenId);
                            }
                            if (!TextUtils.isEmpty(wechatOpenId)) {
                                PrefsHelper.putObject(this, "login_info", "login_type", Integer.valueOf(4));
                                PrefsHelper.putObject(this, "login_info", "login_wechat_openid", wechatOpenId);
                            }
                            PrefsHelper.putObject(this, "login_info", "login_name", user.getAccount());
                        }
                        // The whole User object is stored under its own preferences group.
                        PrefsHelper.putObject(this, "user_info", "user_info", user);

                        // 注册信鸽推送
                        if (user != null) {
                            // Push registration uses the user id, and the coupon request uses the
                            // user's token.
                            XGPushManager.registerPush(this, user.getId());
                            ServerApi.loadMyCoupons(this, 1, user.getToken(), null, false);
                        }
                        // A caller's callback takes precedence over opening FragmentMain.
                        if (loginCallback != null) {
                            loginCallback.onComplete();
                            backEnabled = false;
                        } else {
                            startActivity(new Intent(this, FragmentMain.class));
                        }
                        AppApplication.finishActivitiesExcept(returnAction);
                    } else {
                        Logger.debug("GWMZB.LoginActivity", "onGetResult() Login failed..");
                        // A failed task 9 whose data is the numeric string "1012" opens the
                        // third-party registration page with both open ids and the nickname. Any
                        // other failure shows the server message, or a fixed text if that message
                        // is empty.
                        backEnabled = false;
                        // 第三方登录返回1012时，转到第三方注册页
                        if (taskId == 9 && data != null && 1012 == Integer.valueOf((String) data).intValue()) {
                            Intent intent = new Intent();
                            intent.setClass(this, ThirdpartRegisterActivity.class);
                            intent.putExtra("qq_open_id", qqOpenId);
                            intent.putExtra("wechat_open_id", wechatOpenId);
                            intent.putExtra("nick_name", nickName);
                            startActivity(intent);
                        } else {
                            String message = result.getMessage();
                            if (TextUtils.isEmpty(message)) {
                                Utils.showToast(this, "登录失败");
                            } else {
                                Utils.showToast(this, message);
                            }
                        }
                    }
                    break;
            }
        }

    }

    @Override
    public void loadData() {
        titleView = (TextView) findViewById(R.id.title);
        titleView.setVisibility(View.VISIBLE);
        registerView = (TextView) findViewById(R.id.register);

        forgetPasswordView = (TextView) findViewById(R.id.forget_password);
        forgetPasswordView.setOnClickListener(this);

        accountEditText = (ClearableEditText) findViewById(R.id.login_account);
        passwordEditText = (ClearableEditText) findViewById(R.id.login_password);
        passwordLayout = (RelativeLayout) findViewById(R.id.login_user_password_layout);

        thirdPartyTipView = (TextView) findViewById(R.id.login_thirdparty_tip);
        thirdPartyArrow = (ImageView) findViewById(R.id.login_thirdparty_arrow);
        thirdPartyLayout = (LinearLayout) findViewById(R.id.login_thirdparty_layout);
        loginButton = (TextView) findViewById(R.id.login_button_submit);

        // Bind mode relabels the title and the button, hides the password and third-party views,
        // and forces backEnabled on before the check below.
        if (bindMode) {
            titleView.setText("绑定");
            passwordLayout.setVisibility(View.GONE);
            thirdPartyTipView.setVisibility(View.GONE);
            thirdPartyArrow.setVisibility(View.GONE);
            thirdPartyLayout.setVisibility(View.GONE);
            loginButton.setText("绑定");

            backEnabled = true;
        } else {
            titleView.setText(R.string.login_title);
        }

        // The header back button stays hidden and unwired unless backEnabled is set.
        if (backEnabled) {
            backButton = (ImageView) findViewById(R.id.back);
            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(this);
        }
    }

    @Override
    public void bindListeners() {
        findViewById(R.id.login_weixin).setOnClickListener(this);
        findViewById(R.id.login_qq).setOnClickListener(this);
        findViewById(R.id.login_button_submit).setOnClickListener(this);
        registerView.setOnClickListener(this);
    }

    @Override
    public void initExtras() {
        // A name passed by a start method wins; otherwise the last name saved by onResult is used.
        // accountEditText must already be found in loadData.
        if (TextUtils.isEmpty(loginName)) {
            Object loginNameValueObject = PrefsHelper.getObject(this, "login_info", "login_name");
            if (loginNameValueObject != null) {
                loginName = String.valueOf(loginNameValueObject);
            }
        }
        if (!TextUtils.isEmpty(loginName)) {
            accountEditText.setText(loginName);
            passwordEditText.requestFocus();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returns false for every message; third-party results go through the LoginHandler field
        // instead.
        return false;
    }

    @Override
    public void onCancel(Platform platform, int action) {
        // Only the user-info action is reported; a cancel for any other action is ignored.
        if (action == Platform.ACTION_USER_INFOR) {
            handler.sendEmptyMessage(2);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_qq:
                // 点QQ登录
                Platform plat = ShareSDK.getPlatform(QZone.NAME);
                // 清除授权信息
                clearPlatformAccount(plat);
                break;
            case R.id.login_weixin:
                // 点微信登录
                plat = ShareSDK.getPlatform(Wechat.NAME);
                // WeChat requires the installed client, while QQ goes ahead without that check.
                if (plat.isClientValid()) {
                    // 清除授权信息
                    clearPlatformAccount(plat);
                } else {
                    // 提示下载微信客户端
                    Utils.showToast(this, "请下载安装微信客户端");
                }
                break;
            case R.id.login_button_submit:
                doLogin();
                break;
            case R.id.back:
                finish();
                break;
            case R.id.forget_password:
                Intent intent = new Intent(this, ForgetPasswordActivity.class);
                // The target screen gets its callback through a static setter before it starts,
                // since the Intent carries none.
                ForgetPasswordActivity.setCallback(new LoginCountdownStopCallback(this));
                startActivity(intent);
                break;
            case R.id.register:
                intent = new Intent(this, RegisterActivity.class);
                RegisterActivity.setLoginCallback(new LoginCountdownCallback(this));
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        if (action == Platform.ACTION_USER_INFOR) {
            Message msg = new Message();
            msg.what = 4;
            // The platform name and result map travel together in obj as a two-element array.
            msg.obj = new Object[] { platform.getName(), res };
            handler.sendMessage(msg);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with initSDK in onResume, which runs on every resume, while this runs only when
        // the screen is destroyed.
        ShareSDK.stopSDK(getApplicationContext());
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        if (action == Platform.ACTION_USER_INFOR) {
            handler.sendEmptyMessage(3);
        }
        // The stack trace is printed for errors on every action, not only user info.
        t.printStackTrace();
    }

    /**
     * 第三方账号的昵称
     */
    String nickName;

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // The SDK is initialized before super.onResume, so it is ready before any third-party
        // click.
        ShareSDK.initSDK(getApplicationContext());
        super.onResume();
    }
}
