/*
 * Resets a password in one step. The phone number and verification code arrive as intent extras,
 * and the user types the new password twice. submit sends it to the server, with a
 * ForgetPasswordNewCallback handling the reply. A separate button leaves for the login screen.
 */
package com.pelnevia.gqm.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevia.gqm.BaseActivity;
import com.pelnevia.gqm.R;
import com.pelnevia.gqm.api.ServerApi;
import com.pelnevia.gqm.util.Utils;

public class ForgetPasswordNewActivity extends BaseActivity implements View.OnClickListener {
    private EditText passwordInput;
    private EditText confirmInput;
    LinearLayout firstLayout;
    LinearLayout secondLayout;
    Button submitButton;
    private Button loginButton;
    private TextView titleText;
    private ImageView backButton;
    private String code;
    private String phone;

    /**
     * 重置密码
     */
    private void submit() {
        String password = passwordInput.getText().toString();
        String confirm = confirmInput.getText().toString();
        // The first failing check shows its toast and stops; both fields must be non-empty, 6 to
        // 12 characters long, and equal.
        if (TextUtils.isEmpty(password) || TextUtils.isEmpty(confirm)) {
            Utils.showToast(this, "请输入密码");
            return;
        }
        // For example, "abc12" (5 characters) is rejected even when both fields match.
        if (password.length() < 6
                || password.length() > 12
                || confirm.length() < 6
                || confirm.length() > 12) {
            Utils.showToast(this, "密码必须为6到12位");
            return;
        }
        if (!password.equals(confirm)) {
            Utils.showToast(this, "两次输入的密码不一致");
            return;
        }
        // phone and code come from initExtras and are null if the intent lacked them.
        ServerApi.findBackPassword(this, phone, password, code,
                new ForgetPasswordNewCallback(this));
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_forget_password_new);
    }

    @Override
    public void loadData() {
        titleText = (TextView) findViewById(R.id.title_bar_center_text);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText("找回密码");
        backButton = (ImageView) findViewById(R.id.title_bar_back_button);
        backButton.setVisibility(View.VISIBLE);
        submitButton = (Button) findViewById(R.id.forget_password_confirm_button);
        loginButton = (Button) findViewById(R.id.forget_password_login_button);
        confirmInput = (EditText) findViewById(R.id.forget_password_password_confirm);
        passwordInput = (EditText) findViewById(R.id.forget_password_new_password);
        firstLayout = (LinearLayout) findViewById(R.id.forget_password_first_layout);
        secondLayout = (LinearLayout) findViewById(R.id.forget_password_second_layout);
    }

    @Override
    public void bindListeners() {
        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
    }

    @Override
    public void initExtras() {
        // Extras are read here; submit depends on these values.
        Intent intent = getIntent();
        if (intent != null) {
            phone = intent.getStringExtra("phone");
            code = intent.getStringExtra("code");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_back_button:
                finish();
                break;
            case R.id.forget_password_confirm_button:
                submit();
                break;
            case R.id.forget_password_login_button:
                // Opens login with no callback, then closes this screen.
                LoginActivity.startLoginWithCallback(this, false, null,null);
                finish();
                break;
            default:
                break;
        }
    }
}
