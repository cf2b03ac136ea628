/*
 * Final step of third-party registration. It takes the nickname, phone, verification code and QQ
 * or WeChat open ids from intent extras, asks for the password twice, and registers. A successful
 * registration logs in with the same phone and password. A successful login stores the credentials
 * and the user, registers push, loads coupons, and replaces all activities with the main screen. A
 * failed login opens the login screen.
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
import com.pelnevia.gqm.widget.ClearableEditText;

/**
 * 第三方注册最终页面：设置密码并注册
 * 
 * 
 */
public class ThirdpartRegisterFinalActivity extends BaseActivity implements View.OnClickListener, ResultCallback {

  private TextView titleView;
  private ClearableEditText confirmPasswordInput;
  private ClearableEditText passwordInput;
  private EditText nickNameInput;
  private Button submitButton;
  private ImageView backButton;

  private String nickName;
  private String phone;
  private String qqOpenId;
  private String wechatOpenId;
  private String code;

  // 最终注册
  private void submit() {
    final String password = passwordInput.getText().toString();
    final String confirmPassword = confirmPasswordInput.getText().toString();
    // Checks run in order: empty, then length, then mismatch. For example, "abc" and "abcdefg"
    // fail on length ("abc" has 3 characters) before the mismatch is checked.
    if (TextUtils.isEmpty(password) || TextUtils.isEmpty(confirmPassword)) {
      Utils.showToast(this, "请输入密码");
    } else if (password.length() < 6 || password.length() > 12 || confirmPassword.length() < 6 || confirmPassword.length() > 12) {
      Utils.showToast(this, "密码必须为6到12位");
    } else if (!password.equals(confirmPassword)) {
      Utils.showToast(this, "两次输入的密码不一致");
    } else {
      // Missing open ids are sent to register as empty strings, never null.
      if (TextUtils.isEmpty(qqOpenId)) {
        qqOpenId = "";
      }
      if (TextUtils.isEmpty(wechatOpenId)) {
        wechatOpenId = "";
      }
      // The nickname is read from the field at submit time, so any edit of the prefilled name is
      // what gets registered.
      ServerApi.register(this, nickNameInput.getText().toString(), password, phone, code, qqOpenId, wechatOpenId, this);
    }
  }

  @Override
  public void initViews() {
    setContentView(R.layout.activity_thirdpart_register_final);
  }

  /**
   * 处理网络请求结果
   */
  @Override
  public void onResult(Object result, int actionId) {
    NetResult netResult = (NetResult) result;
    switch (actionId) {
      // Registration reply: success logs in with the phone from the extras and the entered
      // password; failure shows the server message, or a default when it is empty.
      case 1:
        if (netResult == null) {
          Utils.showToast(this, "注册失败");
        } else {
          if (netResult.getCode() == 0) {
            Utils.showToast(this, "注册成功");

            ServerApi.login(this, phone, passwordInput.getText().toString(), "", "", this, true);
          } else {
            String message = netResult.getMessage();
            if (TextUtils.isEmpty(message)) {
              Utils.showToast(this, "注册失败");
            } else {
              Utils.showToast(this, message);
            }
          }
        }
        break;
      // Login reply; a null reply or non-zero code sends the user to the login screen.
      case 2:
        if (netResult == null) {
          LoginActivity.startLogin(this);
        } else {
          if (netResult.getCode() == 0) {
            // 保存用户名和密码
            PrefsHelper.putObject(this, "login_info", "login_name", phone);
            PrefsHelper.putObject(this, "login_info", "login_password", passwordInput.getText().toString());
            PrefsHelper.putObject(this, "login_info", "login_type", Integer.valueOf(1));

            User user = (User) netResult.getData();
            // Push and coupons need the user's id and token; with no user, null is still saved as
            // the user info below.
            if (user != null) {
              XGPushManager.registerPush(this, user.getId());

              ServerApi.loadMyCoupons(this, 1, user.getToken(), null, false);
            }
            PrefsHelper.putObject(this, "user_info", "user_info", user);

            // The main screen is started before every activity is closed.
            Intent intent = new Intent(this, FragmentMain.class);
            startActivity(intent);
            AppApplication.finishAllActivities(false);
          } else {
            LoginActivity.startLogin(this);
          }
        }
        break;
    }
  }

  @Override
  public void loadData() {
    // initExtras writes to nickNameInput, so these lookups must come first.
    titleView = (TextView) findViewById(R.id.ui_textview);
    titleView.setVisibility(View.VISIBLE);
    titleView.setText("注册");

    backButton = (ImageView) findViewById(R.id.iv_exit);
    backButton.setVisibility(View.VISIBLE);

    submitButton = (Button) findViewById(R.id.btn_submit);

    confirmPasswordInput = (ClearableEditText) findViewById(R.id.edittext_password2);
    passwordInput = (ClearableEditText) findViewById(R.id.edittext_password);
    nickNameInput = (EditText) findViewById(R.id.edittext_nickname);
  }

  @Override
  public void bindListeners() {
    backButton.setOnClickListener(this);
    submitButton.setOnClickListener(this);
  }

  @Override
  public void initExtras() {
    Intent intent = getIntent();
    // Without an intent, phone, code and the open ids stay null; only the open ids are turned into
    // empty strings in submit().
    if (intent != null) {
      nickName = intent.getStringExtra("nick_name"); // 第三方昵称
      nickNameInput.setText(nickName);

      phone = intent.getStringExtra("phone"); // 手机号
      qqOpenId = intent.getStringExtra("qq_open_id"); // QQ第三方标识
      wechatOpenId = intent.getStringExtra("wechat_open_id"); // 微信第三方标识

      code = intent.getStringExtra("code"); // 确认码
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.iv_exit:
        finish();
        break;
      case R.id.btn_submit:
        submit();
        break;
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
}
