/*
 * Drives a two-stage password recovery screen. First the user enters an 11-digit phone number and
 * submit asks the server about it. Depending on the reply, the screen either shows a register link
 * or switches into password mode, locks the phone field and requests a verification code. Typing a
 * four-character code triggers a server-side check, and submitting in password mode sends phone,
 * new password and code to reset the password. Server replies come back through onResult, keyed by
 * a method number, and a static LoginCallback, if set, runs once after a successful login reply.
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
import com.pelnevia.gqm.util.PrefsHelper;
import com.pelnevia.gqm.util.Utils;
import com.pelnevia.gqm.widget.ClearableEditText;

import java.util.Timer;

@SuppressLint("HandlerLeak")
public class ForgetPasswordActivity extends BaseActivity implements TextWatcher, View.OnClickListener, ResultCallback {
    private ClearableEditText phoneInput;
    private ClearableEditText codeInput;
    private ClearableEditText passwordInput;
    private LinearLayout passwordLayout;
    private Button submitButton;
    private TextView titleText;
    private ImageView backButton;
    private TextView registerLink;
    /**
     * Static so it can be set before the activity starts; cleared after it runs and in finish.
     */
    private static LoginCallback callback;
    TextView sendCodeButton; // 发送按钮
    /**
     * Captured from the phone field in the first submit stage and reused by later requests and the
     * register link.
     */
    private String phoneNumber; // 手机号码
    private String verifyCode; // 验证码
    int paddingPx;// 内边距
    /**
     * False during the phone check, true once the server reply switches the form to password
     * entry; it selects submit's branch.
     */
    private boolean passwordMode = false;
    private boolean agreementChecked = true;
    /**
     * Drives the resend countdown; replaced on each successful send and cancelled in onDestroy.
     */
    Timer countdownTimer = new Timer();// 定时器
    Handler handler = new ForgetPasswordHandler(this);
    private ImageView checkIcon;

    public static void setCallback(LoginCallback callback) {
        ForgetPasswordActivity.callback = callback;
    }

    private void submit() {
        if (!agreementChecked) {
            Utils.showToast(this, "请阅读并同意悦游悦游服务协议");
            return;
        }
        // The phone number is not re-read here; the value captured in the first stage is used.
        if (passwordMode) {
            String password = passwordInput.getText().toString();
            verifyCode = codeInput.getText().toString();
            if (TextUtils.isEmpty(password)) {
                Utils.showToast(this, "请输入密码");
                return;
            }
            // Length must be 6 to 12 inclusive: 5 characters is rejected, 6 and 12 pass, 13 is
            // rejected.
            if (password.length() < 6
                    || password.length() > 12) {
                Utils.showToast(this, "密码必须为6到12位");
                return;
            }
            ServerApi.findBackPassword(this, phoneNumber, password, verifyCode,
                    this);
        } else {
            phoneNumber = phoneInput.getText().toString();
            if (TextUtils.isEmpty(phoneNumber)) {
                Utils.showToast(this, "手机号不能为空");
                return;
            }
            // Exactly 11 characters are accepted; 10 or 12 are rejected, and only the length is
            // checked.
            if (phoneNumber.length() < 11
                    || phoneNumber.length() > 11) {
                Utils.showToast(this, "手机号位数不对(11位)");
                return;
            }
            ServerApi.verifyExist(this, phoneNumber, this);
        }
    }

    /**
     * 发送验证码
     */
    private void sendVerifyCode() {
        // The button stays disabled and greyed until the send reply re-enables it on failure;
        // padding is re-applied because changing the background resource can replace the view's
        // padding.
        sendCodeButton.setClickable(false);
        sendCodeButton.setBackgroundResource(R.drawable.send_code_bg_gray);
        sendCodeButton.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
        // Relies on phoneNumber stored by submit's first stage.
        ServerApi.verifyPhone(this, phoneNumber, 2, this);
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_forget_password);
        // 5dp of padding converted to pixels once and reused whenever the send button's background
        // is swapped.
        paddingPx = Utils.dipToPx(this, 5.0F);
    }

    @Override
    public void onResult(Object result, int method) {
        // ret may be null; each branch below handles that case itself.
        NetResult ret = (NetResult) result;
        switch (method) {
            // On a zero code, the login name, password, login type 1 and returned user are saved,
            // and push and coupons are set up for that user. Then the pending callback runs or the
            // main screen opens, and all activities are finished. A null or non-zero reply goes to
            // the login screen.
            case 2:
                if (ret == null) {
                    LoginActivity.startLogin(this);
                    break;
                }
                if (ret.getCode() == 0) {
                    PrefsHelper.putObject(this, "login_info", "login_name", phoneNumber);
                    PrefsHelper.putObject(this, "login_info", "login_password", passwordInput.getText().toString());
                    PrefsHelper.putObject(this, "login_info", "login_type", Integer.valueOf(1));
                    User user = (User) ret.getData();
                    if (user != null) {
                        XGPushManager.registerPush(this, user.getId());
                        ServerApi.loadMyCoupons(this, 1, user.getToken(), null, false);
                    }
                    PrefsHelper.putObject(this, "user_info", "user_info", user);
                    if (callback != null) {
                        callback.onComplete();
                        callback = null;
                    } else {
                        startActivity(new Intent(this, FragmentMain.class));
                    }
                    AppApplication.finishAllActivities(false);
                    break;
                }
                LoginActivity.startLogin(this);
                break;
            // On failure the send button becomes clickable again with its normal background; on
            // success its text is cleared and a countdown starts.
            case 8:
                if (ret == null) {
                    Utils.showToast(this, "验证码发送失败");
                    sendCodeButton.setClickable(true);
                    sendCodeButton.setBackgroundResource(R.drawable.login_btn_bg);
                    sendCodeButton.setPadding(paddingPx, paddingPx, paddingPx,
                            paddingPx);
                    return;
                }
                if (ret.getCode() == 0) {
                    Utils.showToast(this, "验证码已发送");
                    sendCodeButton.setText("");
                    // Any earlier timer is cancelled first so only one countdown runs.
                    if (countdownTimer != null) {
                        countdownTimer.cancel();
                    }
                    countdownTimer = new Timer();
                    // First tick fires at once (delay 0), then every 1000 ms.
                    countdownTimer.schedule(new ForgetPasswordTimerTask(this), 0, 1000);
                } else {
                    sendCodeButton.setClickable(true);
                    sendCodeButton.setBackgroundResource(R.drawable.login_btn_bg);
                    sendCodeButton.setPadding(paddingPx, paddingPx, paddingPx,
                            paddingPx);
                    String error = ret.getMessage();
                    if (!TextUtils.isEmpty(error)) {
                        Utils.showToast(this, error);
                    } else {
                        Utils.showToast(this, "验证码发送失败");
                    }
                }
                break;
            // A zero code shows the register link. Otherwise data equal to "1005" switches to
            // password mode, freezes the phone field and sends a code; other data shows the server
            // message or a default error. A null reply changes nothing.
            case 74:
                if (ret != null) {
                    if (ret.getCode() == 0) {
                        Utils.showToast(this, "您还不是悦游悦游会员，请注册");
                        registerLink.setVisibility(View.VISIBLE);
                    } else {
                        registerLink.setVisibility(View.GONE);
                        Object retData = ret.getData();
                        if (retData != null
                                && String.valueOf(retData).equals("1005")) {
                            passwordLayout.setVisibility(View.VISIBLE);
                            checkIcon.setVisibility(View.VISIBLE);
                            passwordMode = true;
                            submitButton.setText("找回密码");
                            phoneInput.setEnabled(false);
                            phoneInput.setClickable(false);
                            phoneInput.setTextColor(getResources().getColor(
                                    R.color.THEME_UNCHANGEABLE));
                            codeInput.requestFocus();
                            sendVerifyCode();
                        } else {
                            String error = ret.getMessage();
                            if (!TextUtils.isEmpty(error)) {
                                Utils.showToast(this, error);
                            } else {
                                Utils.showToast(this, "验证手机号失败");
                            }
                        }
                    }
                }
                break;
            // On success, login opens prefilled with the phone number; on failure the server
            // message or a default is shown.
            case 12:
                if (ret == null) {
                    Utils.showToast(this, "修改密码失败");
                    return;
                }
                if (ret.getCode() == 0) {
                    Utils.showToast(this, "修改密码成功");
                    LoginActivity.startLoginWithAccount(this, phoneNumber, false);
                    return;
                }
                String error = ret.getMessage();
                if (!TextUtils.isEmpty(error)) {
                    Utils.showToast(this, error);
                } else {
                    Utils.showToast(this, "修改密码失败");
                }
                break;
            // Only a null or non-zero reply shows an error; a zero code is silent.
            case 7:
                if (ret == null) {
                    Utils.showToast(this, "验证码错误");
                    sendCodeButton.removeTextChangedListener(this);
                    return;
                }
                if (ret.getCode() != 0) {
                    String mes = ret.getMessage();
                    if (TextUtils.isEmpty(mes)) {
                        Utils.showToast(this, "验证码错误");
                    } else {
                        Utils.showToast(this, mes);
                    }
                }
                sendCodeButton.removeTextChangedListener(this);
                break;

            default:
                break;
        }

    }

    @Override
    public void afterTextChanged(Editable text) {
        verifyCode = codeInput.getText().toString();
        // A request is sent only when the field holds exactly four characters; for example, typing
        // 1, 2, 3, 4 sends on the fourth keystroke.
        if (verifyCode.length() == 4) {
            // 向服务器发送验证码以校验
            ServerApi.verifyPhoneCode(this, phoneNumber, verifyCode, 2, this);
        }
    }

    @Override
    public void loadData() {
        titleText = (TextView) findViewById(R.id.title_bar_center_text);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText("找回密码");
        registerLink = (TextView) findViewById(R.id.title_bar_right_text);
        registerLink.setText("注册");
        backButton = (ImageView) findViewById(R.id.title_bar_back_button);
        backButton.setVisibility(View.VISIBLE);
        sendCodeButton = (TextView) findViewById(R.id.forget_password_send_code_button);
        codeInput = (ClearableEditText) findViewById(R.id.forget_password_code);
        phoneInput = (ClearableEditText) findViewById(R.id.forget_password_phone);
        passwordInput = (ClearableEditText) findViewById(R.id.forget_password_password);
        submitButton = (Button) findViewById(R.id.forget_password_confirm_button);
        passwordLayout = (LinearLayout) findViewById(R.id.forget_password_password_layout);
        checkIcon = (ImageView) findViewById(R.id.forget_password_phone_check_icon);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void bindListeners() {
        backButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        codeInput.addTextChangedListener(this);
        submitButton.setOnClickListener(this);
        registerLink.setOnClickListener(this);
        phoneInput.setRefreshListener(new ForgetPasswordCallback(this));
    }

    @Override
    public void initExtras() {

    }

    @Override
    public void finish() {
        // Clears the static callback so a closed screen does not leave it set for later use.
        super.finish();
        callback = null;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.title_bar_back_button:
                finish();
                break;
            case R.id.forget_password_confirm_button:
                submit();
                break;
            case R.id.forget_password_send_code_button:
                sendVerifyCode();
                break;
            case R.id.title_bar_right_text:
                intent = new Intent(this, RegisterActivity.class);
                // phoneNumber is null here if submit has not read the phone field yet.
                intent.putExtra("register_phone",
                        phoneNumber);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is cancelled and purged so no tick runs after the activity is gone, and the
        // button text is reset.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer.purge();
            countdownTimer = null;
            sendCodeButton.setText("发送验证码");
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

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
