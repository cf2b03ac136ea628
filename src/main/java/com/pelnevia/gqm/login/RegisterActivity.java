/*
 * Runs a two-stage phone registration screen. In the first stage the user enters a phone number,
 * and the server is asked whether that number is already registered. In the second stage the
 * nickname and password fields appear, a verification code is requested, and the registration is
 * submitted. Every server reply comes back through onResult keyed by a task id, and each branch
 * moves the screen to its next step, so the phone and phoneVerified fields carry state between
 * click handlers and callbacks. A successful registration starts an automatic login, whose reply
 * saves credentials and user data and then runs the static login callback or opens the main
 * screen.
 */
package com.pelnevia.gqm.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.pelnevia.gqm.my.GuangQiProtocalActivity;
import com.pelnevia.gqm.util.PrefsHelper;
import com.pelnevia.gqm.util.Utils;
import com.pelnevia.gqm.widget.ClearableEditText;

import java.util.Timer;

/**
 * 注册
 */
@SuppressLint({"HandlerLeak", "NewApi"})
public class RegisterActivity extends BaseActivity implements TextWatcher,
        View.OnClickListener, ResultCallback {
    // Static so a caller can set it through setLoginCallback before this activity starts; it
    // outlives any one instance, and finish() clears it so a callback set for one registration is
    // not reused by the next.
    private static LoginCallback loginCallback;

    private TextView titleView;
    private ImageView backButton;
    private Button registerButton; // 注册/注册并登录

    private ClearableEditText phoneInput; // 手机号
    private ClearableEditText codeInput; // 验证码
    private ClearableEditText nicknameInput; // 昵称
    private ClearableEditText passwordInput; // 密码

    private LinearLayout inputLayout; // 昵称密码输入项布局
    private LinearLayout phoneLayout; // 手机号输入项布局
    private TextView agreementView; // 同意服务协议
    TextView sendCodeView; // 发送验证码控件
    private ImageView headerImage; // 头部图片

    // Starts true; the agreement view toggles it, and doRegister refuses to go on while it is
    // false.
    private boolean agreed = true; // 是否同意服务协议
    // Selects the stage doRegister runs: false means the phone number still has to be checked,
    // true means the nickname and password are submitted.
    private boolean phoneVerified = false; // 手机号是否验证
    private String phone;
    private String verifyCode;

    // A fresh Timer is created each time a code send succeeds, because a cancelled Timer cannot
    // schedule again; onDestroy cancels it and sets it to null.
    Timer countdownTimer = new Timer();
    // Pixel padding for the send-code view; it is reapplied after every setBackgroundResource call
    // because replacing the background drawable can reset the view's padding.
    int padding = 0;
    Handler handler = new RegisterHandler(this);

    public static void setLoginCallback(LoginCallback callback) {
        loginCallback = callback;
    }

    @Override
    public void initViews() {
        // Converts 5dp to pixels once, so every later background change restores the same padding.
        padding = Utils.dipToPx(this, 5.0F);
        setContentView(R.layout.activity_register);
    }

    @Override
    public void onResult(Object result, int taskId) {
        // Every reply is cast to NetResult; most branches treat a null reply as a failure and show
        // their own failure toast.
        NetResult netResult = (NetResult) result;
        String message;
        switch (taskId) {
            // On code 0 this branch switches the screen to the second stage: inputs and header
            // shown, phone row hidden, phone field locked, and a code request sent at once so the
            // user does not have to tap the send button.
            case 74:
                if (netResult != null) {
                    if (netResult.getCode() == 0) {
                        inputLayout.setVisibility(View.VISIBLE);
                        headerImage.setVisibility(View.VISIBLE);
                        phoneLayout.setVisibility(View.GONE);
                        phoneVerified = true;
                        registerButton.setText("注册并登录");
                        titleView.setText(getString(R.string.register));
                        // 禁用手机号输入框，防止切换手机号
                        phoneInput.setEnabled(false);
                        phoneInput.setClickable(false);
                        phoneInput.setTextColor(getResources().getColor(R.color.gray));
                        codeInput.requestFocus();
                        sendVerifyCode();
                    } else {
                        Object data = netResult.getData();
                        // 已是会员
                        if (data != null && String.valueOf(data).equals("1005")) {
                            Utils.showToast(this, "您已是逛起逛起会员，请直接登录");
                            // Closes the other open activities, keeping this one by its class
                            // name, and then finishes this one after the login screen is started.
                            AppApplication.finishActivitiesExcept("RegisterActivity");
                            LoginActivity.startLoginWithAccountAndCallback(this, phone, true, "RegisterActivity", new LoginCallback() {

                                @Override
                                public void onComplete() {
                                    // 清空登录回调方法，防止被FragmentLogin获取使用
                                    LoginActivity.loginCallback = null;
                                }
                            });
                            finish();
                        } else {
                            // Any other failure shows the server's message, or a fixed text when
                            // the message is empty.
                            message = netResult.getMessage();
                            if (TextUtils.isEmpty(message)) {
                                Utils.showToast(this, "验证手机号失败");
                            } else {
                                Utils.showToast(this, message);
                            }
                        }
                    }
                }
                break;
            // Success starts the countdown task at once and then every 1000 ms; failure re-enables
            // the send view with the clickable background so the user can retry.
            case 8:
                if (netResult != null) {
                    if (netResult.getCode() == 0) {
                        Utils.showToast(this, "验证码已发送");
                        sendCodeView.setText("");
                        // Cancelling the previous timer before creating a new one keeps two
                        // countdowns from running together when a code is resent.
                        if (countdownTimer != null) {
                            countdownTimer.cancel();
                        }
                        countdownTimer = new Timer();
                        countdownTimer.schedule(
                                new RegisterCountdownTask(this), 0, 1000);
                    } else {
                        sendCodeView.setClickable(true);
                        sendCodeView.setBackgroundResource(R.drawable.red_btn_default);
                        sendCodeView.setPadding(padding, padding, padding, padding);
                        message = netResult.getMessage();
                        if (TextUtils.isEmpty(message)) {
                            Utils.showToast(this, "验证码发送失败");
                        } else {
                            Utils.showToast(this, message);
                        }
                    }
                } else {
                    Utils.showToast(this, "验证码发送失败");
                    sendCodeView.setClickable(true);
                    sendCodeView.setBackgroundResource(R.drawable.red_btn_default);
                    sendCodeView.setPadding(padding, padding, padding, padding);
                }

                break;
            // Only failures are reported here; a passing code shows nothing and leaves the user to
            // press the register button.
            case 7:
                if (netResult != null) {
                    if (netResult.getCode() != 0) {
                        message = netResult.getMessage();
                        if (TextUtils.isEmpty(message)) {
                            Utils.showToast(this, "验证码错误");
                        } else {
                            Utils.showToast(this, message);
                        }
                    }
                } else {
                    Utils.showToast(this, "验证码错误");
                }
                sendCodeView.removeTextChangedListener(this);
                break;
            // After a successful registration the activity logs in at once with the same phone and
            // the password still in the field; that login's reply is handled by another branch of
            // this method.
            case 1:
                if (netResult != null) {
                    if (netResult.getCode() == 0) {
                        Utils.showToast(this, "注册成功");
                        ServerApi.login(this, phone, passwordInput
                                .getText().toString(), "",
                                "", this, false);
                    } else {
                        message = netResult.getMessage();
                        if (TextUtils.isEmpty(message)) {
                            Utils.showToast(this, "注册失败");
                        } else {
                            Utils.showToast(this, message);
                        }
                    }
                } else {
                    Utils.showToast(this, "注册失败");
                }

                break;
            // On code 0 stores the phone, password and login type 1 under "login_info", registers
            // push and loads coupons when the reply carries a user, and saves the user under
            // "user_info"; a failed or missing reply opens the plain login screen instead.
            case 2:
                if (netResult != null) {
                    if (netResult.getCode() == 0) {
                        // 注册成功，自动登录，将登录名、密码及类型保存
                        PrefsHelper.putObject(this, "login_info",
                                "login_name", phone);
                        PrefsHelper.putObject(this, "login_info",
                                "login_password",
                                passwordInput.getText().toString());
                        PrefsHelper.putObject(this, "login_info",
                                "login_type", 1);
                        User user = (User) netResult.getData();
                        if(user != null){
                            XGPushManager.registerPush(this,user.getId());
                            ServerApi.loadMyCoupons(this,1,user.getToken(),null,false);
                        }
                        PrefsHelper.putObject(this, "user_info",
                                    "user_info", user);
                        // 登录成功，判断登录前页面是否存在登录回调，存在则回调，否则进入首页
                        if (loginCallback != null) {
                            // The callback or the main screen runs before the activity stack is
                            // cleared, so the next screen is already requested when these screens
                            // close.
                            loginCallback.onComplete();
                        }else{
                            startActivity(new Intent(RegisterActivity.this, FragmentMain.class));
                        }
                        AppApplication.finishAllActivities(false);
                    } else {
                        LoginActivity.startLogin(RegisterActivity.this);
                    }
                } else {
                    LoginActivity.startLogin(RegisterActivity.this);
                }
                break;
        }

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every edit of the code field; a request is sent each time the text is exactly
        // four characters long, so deleting from five back to four sends the code again.
        verifyCode = codeInput.getText().toString();
        if (verifyCode.length() == 4) {
            ServerApi.verifyPhoneCode(this, phone, verifyCode, 1, this);
        }
    }

    @Override
    public void loadData() {
        // Looks up the views used by the other methods; the title starts as the phone-check text
        // and is switched to the register text in stage two.
        backButton = (ImageView) findViewById(R.id.ibtn_goback);
        titleView = (TextView) findViewById(R.id.tv_goback_title);
        titleView.setVisibility(View.VISIBLE);
        phoneInput = (ClearableEditText) findViewById(R.id.cet_phone);
        codeInput = (ClearableEditText) findViewById(R.id.cet_code);
        nicknameInput = (ClearableEditText) findViewById(R.id.et_nickname);
        passwordInput = (ClearableEditText) findViewById(R.id.et_password);
        registerButton = (Button) findViewById(R.id.btn_register);
        titleView.setText(R.string.verify_phone);
        backButton.setVisibility(View.VISIBLE);
        agreementView = (TextView) findViewById(R.id.tv_agreement);
        sendCodeView = (TextView) findViewById(R.id.tv_send);
        inputLayout = (LinearLayout) findViewById(R.id.ll_inputs_layout);
        headerImage = (ImageView) findViewById(R.id.iv_header);
        phoneLayout = (LinearLayout) findViewById(R.id.ll_phone);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibtn_goback:
                finish();
                break;
            case R.id.btn_register:
                doRegister();
                break;
            // 同意‘逛起逛起服务协议’
            case R.id.tv_agreement:
                // Toggling changes only the flag, the check icon and the button background; the
                // button stays clickable, and doRegister shows a toast while the flag is false.
                if (agreed) {
                    agreed = false;
                    agreementView.setCompoundDrawablesWithIntrinsicBounds(
                            getResources().getDrawable(
                                    R.drawable.select_unchecked), null,
                            null, null);
                    registerButton.setBackground(getResources().getDrawable(R.drawable.btn_unclickable));
                } else {
                    agreed = true;
                    agreementView.setCompoundDrawablesWithIntrinsicBounds(
                            getResources().getDrawable(
                                    R.drawable.select_checked), null,
                            null, null);
                    registerButton.setBackground(getResources().getDrawable(R.drawable.red_btn));
                }
                break;
            // 进入逛起逛起服务协议
            case R.id.ll_protocal_layout:
                startActivity(new Intent(this, GuangQiProtocalActivity.class));
                break;
            // 发送验证码
            case R.id.tv_send:
                sendVerifyCode();
                break;
        }
    }

    @Override
    public void bindListeners() {
        backButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        agreementView.setOnClickListener(this);
        sendCodeView.setOnClickListener(this);

        findViewById(R.id.ll_protocal_layout).setOnClickListener(this);

        codeInput.addTextChangedListener(this);

        phoneInput.setRefreshListener(new RegisterCallback(this));
    }

    @Override
    public void initExtras() {
        // With a non-empty "register_phone" extra the screen opens straight into stage two with
        // phoneVerified set, and a code is requested for that number at once.
        Intent intent = getIntent();
        if (intent != null) {
            phone = intent.getStringExtra("register_phone");
            if(!TextUtils.isEmpty(phone)) {
                // 已传入手机号，直接进入填写验证码、昵称及密码界面并发送验证码
                phoneInput.setText(phone);
                codeInput.requestFocus();
                phoneVerified = true;
                inputLayout.setVisibility(View.VISIBLE);
                headerImage.setVisibility(View.VISIBLE);
                phoneVerified = true;
                registerButton.setText("注册并登录");
                titleView.setText(getString(R.string.register));
                sendVerifyCode();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * 注册按钮点击处理：未验证手机号时先验证手机号，否则提交注册
     */
    private void doRegister() {
        // The agreement is checked first, then phoneVerified picks the stage; in stage two the
        // nickname and password must be non-empty and the password 6 to 12 characters long, so 5
        // or 13 characters are rejected.
        if (!agreed) {
            Utils.showToast(this, "请阅读并同意逛起逛起服务协议");
        } else if (phoneVerified) {
            String nickname = nicknameInput.getText().toString();
            String password = passwordInput.getText().toString();
            verifyCode = codeInput.getText().toString();
            if (TextUtils.isEmpty(nickname)) {
                Utils.showToast(this, "请输入昵称");
            } else if (TextUtils.isEmpty(password)) {
                Utils.showToast(this, "请输入密码");
            } else {
                if (password.length() < 6 || password.length() > 12) {
                    Utils.showToast(this, "密码必须为6到12位");
                } else {
                    ServerApi.register(this, nickname, password, phone,
                            verifyCode, "", "", this);
                }
            }
        } else {
            // Stores the phone here so that later code sends and the registration use the number
            // that passed this check.
            phone = phoneInput.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                Utils.showToast(this, "手机号不能为空");
            } else if (phone.length() < 11 || phone.length() > 11) {
                Utils.showToast(this, "手机号位数不对(11位)");
            } else {
                // 判断输入手机号是否已经注册，否则进入填写昵称密码输入界面，是则进入登录界面并自动填充手机号
                ServerApi.verifyExist(this, phone, this);
            }
        }
    }


    /**
     * 发送验证码
     */
    private void sendVerifyCode() {
        // Disables the send view before the request so repeated taps cannot queue several
        // requests; the reply handler re-enables it on failure, and on success the countdown task
        // takes over.
        sendCodeView.setClickable(false);
        sendCodeView.setBackgroundResource(R.drawable.btn_unclickable);
        sendCodeView.setPadding(padding, padding, padding, padding);
        // Uses the stored phone field, not the current text of the input.
        ServerApi.verifyPhone(RegisterActivity.this, phone, 1, this);
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void finish() {
        // Clearing the static callback here drops it whenever finish() runs on this screen,
        // whether the user goes back or the registration completes.
        super.finish();
        phone = null;
        loginCallback = null;
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so its periodic task no longer runs after the activity is destroyed.
        super.onDestroy();
        if(countdownTimer != null){
            countdownTimer.cancel();
            countdownTimer.purge();
            countdownTimer = null;
            sendCodeView.setText("发送验证码");
        }
    }
}
