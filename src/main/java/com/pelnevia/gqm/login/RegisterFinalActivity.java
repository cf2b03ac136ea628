/*
 * Completes a registration for a phone number and code received through the "phone" and "code"
 * intent extras. It checks the nickname and password locally and submits them together with that
 * phone and code. A successful reply starts an immediate login with the same phone and password.
 * The login reply then saves the credentials and user data and opens the main screen, or opens the
 * login screen on failure.
 */
package com.pelnevia.gqm.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.android.tpush.XGPushManager;
import com.pelnevia.gqm.AppApplication;
import com.pelnevia.gqm.BaseActivity;
import com.pelnevia.gqm.R;
import com.pelnevia.gqm.api.NetResult;
import com.pelnevia.gqm.api.ResultCallback;
import com.pelnevia.gqm.api.ServerApi;
import com.pelnevia.gqm.main.FragmentMain;
import com.pelnevia.gqm.model.User;
import com.pelnevia.gqm.util.PrefsHelper;
import com.pelnevia.gqm.util.Utils;

public class RegisterFinalActivity extends BaseActivity implements View.OnClickListener, ResultCallback {
    private EditText nicknameInput;
    private EditText passwordInput;

    private Button registerButton;
    private ImageView backButton;
    private TextView titleView;

    /**
     * Both are set only from the launching intent in initExtras and are never changed here; if the
     * extras are absent they stay null and are passed on to the register call as null.
     */
    private String phone;
    private String verifyCode;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_register_final);
    }

    @Override
    public void onResult(Object result, int taskId) {
        // Replies arrive keyed by task id; a null reply is treated as a failure in both branches.
        NetResult netResult = (NetResult) result;
        switch (taskId) {
            case 1:
                String message;
                if (netResult != null) {
                    // On success logs in with the phone from the intent and the password still in
                    // the field, passing true as the last argument.
                    if (netResult.getCode() == 0) {
                        Utils.showToast(this, "注册成功");
                        ServerApi.login(this, phone, passwordInput.getText().toString(), "",
                                "", this, true);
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
            case 2:
                if (netResult != null) {
                    // On code 0 saves the login name, password and login type 1 under
                    // "login_info", registers push and loads coupons when a user is present, saves
                    // the user under "user_info", opens the main screen and then clears the
                    // activity stack.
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
                        // 登录成功，进入首页
                        startActivity(new Intent(RegisterFinalActivity.this, FragmentMain.class));
                        AppApplication.finishAllActivities(false);
                    } else {
                        // A non-zero login code or a missing reply opens the plain login screen
                        // rather than retrying the login.
                        LoginActivity.startLogin(RegisterFinalActivity.this);
                    }
                } else {
                    LoginActivity.startLogin(RegisterFinalActivity.this);
                }
                break;
        }
    }

    @Override
    public void loadData() {
        backButton = (ImageView) findViewById(R.id.ibtn_goback);
        titleView = (TextView) findViewById(R.id.tv_goback_title);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText("注册");
        backButton.setVisibility(View.VISIBLE);
        nicknameInput = (EditText) findViewById(R.id.et_nickname);
        passwordInput = (EditText) findViewById(R.id.et_password);
        registerButton = (Button) findViewById(R.id.btn_register_final);
    }

    @Override
    public void bindListeners() {
        backButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
    }

    @Override
    public void initExtras() {
        Intent intent = getIntent();
        if(intent != null){
            phone = intent.getStringExtra("phone");
            verifyCode = intent.getStringExtra("code");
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
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ibtn_goback:
                finish();
                break;
            case R.id.btn_register_final:
                doRegister();
                break;
        }
    }

    /**
     * 校验昵称和密码后提交注册
     */
    private void doRegister() {
        // The nickname and password must be non-empty and the password 6 to 12 characters long;
        // for example, an 8-character password passes and a 13-character one is rejected before
        // any request is sent.
        String nickname = nicknameInput.getText().toString();
        String password = passwordInput.getText().toString();
        if(TextUtils.isEmpty(nickname)) {
            Utils.showToast(this, "请输入昵称");
        }else if(TextUtils.isEmpty(password)) {
            Utils.showToast(this, "请输入密码");
        }else{
            if(password.length() < 6 || password.length() > 12) {
                Utils.showToast(this, "密码必须为6到12位");
            }else{
                ServerApi.register(this, nickname, password, phone,
                        verifyCode, "", "", this);
            }
        }
    }
}
