/*
 * Registers an account for a user arriving from a QQ or WeChat sign-in, in two stages on one
 * screen. In stage one, submit checks that the phone number is not yet registered. If the number
 * is free, the password section appears, the phone field locks, and a code is sent with a
 * Timer-driven countdown on the button. Typing a four-digit code asks the server to verify it.
 * Submitting again registers with the nickname, password, phone, code and open ids. A successful
 * registration then logs in, saves the credentials and the user, and opens the main screen. An
 * already-registered phone goes to account binding instead.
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
import android.widget.EditText;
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
import com.pelnevia.gqm.main.FragmentMain;
import com.pelnevia.gqm.model.User;
import com.pelnevia.gqm.my.GuangQiProtocalActivity;
import com.pelnevia.gqm.util.PrefsHelper;
import com.pelnevia.gqm.util.Utils;
import com.pelnevia.gqm.widget.ClearableEditText;

import java.util.Timer;

/**
 * 第三方注册页面：验证手机号后设置密码并注册
 * 
 * 
 */
@SuppressLint("HandlerLeak")
public class ThirdpartRegisterActivity extends BaseActivity implements TextWatcher, View.OnClickListener, ResultCallback {

  private TextView titleView;
  /**
   * Package-visible, like timer, padding and handler, so other classes in this package can reach
   * them.
   */
  TextView sendCodeButton;
  private TextView agreementView;
  private ClearableEditText codeInput;
  private ClearableEditText phoneInput;
  private ClearableEditText passwordInput;
  private EditText nickNameInput;
  private Button submitButton;
  private ImageView backButton;
  private ImageView checkIcon;
  private LinearLayout passwordLayout;

  /**
   * Switches submit() from the phone check to registration; it is set only when the existence
   * check (action 74) returns code 0.
   */
  private boolean verified = false;
  /**
   * Starts true and is toggled by the agreement view; submit() refuses to proceed while it is
   * false.
   */
  private boolean agreed = true;

  private String nickName = null;
  /**
   * Open ids come from the intent; before registering, null or empty values become empty strings.
   */
  private String qqOpenId = null;
  private String wechatOpenId = null;
  private String phone = null;
  private String code = null;

  /**
   * Replaced on each successful code send; the previous timer is cancelled first, so only one
   * countdown runs at a time.
   */
  Timer timer = new Timer();
  /**
   * Pixel padding computed in initViews; it is reapplied after every background change on the send
   * button.
   */
  int padding = 0;

  Handler handler = new ThirdpartRegisterHandler(this);

  // 点击提交按钮
  private void submit() {
    // Agreement is checked before either stage, so neither the phone check nor registration runs
    // without it.
    if (!agreed) {
      Utils.showToast(this, "请阅读并同意示例商城服务协议");
    } else {
      if (verified) {// 如果已经通过手机验证
        final String password = passwordInput.getText().toString();
        if (TextUtils.isEmpty(password)) {
          Utils.showToast(this, "请输入密码");
        } else if (password.length() < 6 || password.length() > 12) {
          Utils.showToast(this, "密码必须为6到12位");
        } else {
          // Register always gets both open ids as strings, empty for the one that was not
          // supplied.
          if (TextUtils.isEmpty(qqOpenId)) {
            qqOpenId = "";
          }
          if (TextUtils.isEmpty(wechatOpenId)) {
            wechatOpenId = "";
          }
          // The code and nickname are read again at submit time, so the last edits are the ones
          // sent.
          code = codeInput.getText().toString();
          nickName = nickNameInput.getText().toString();
          ServerApi.register(this, nickName, password, phone, code, qqOpenId, wechatOpenId, this);
        }
      } else {
        // The phone is stored here and reused by sendCode, registration, login, and the bind
        // redirect, even though the input is locked later.
        phone = phoneInput.getText().toString();
        if (TextUtils.isEmpty(phone)) {
          Utils.showToast(this, "手机号不能为空");
        } else if (phone.length() < 11 || phone.length() > 11) {
          Utils.showToast(this, "手机号位数不对(11位)");
        } else {
          // 请求验证手机号码是否已存在
          ServerApi.verifyExist(this, phone, this);
        }
      }
    }
  }

  // 获取验证码
  private void sendCode() {
    // The button is disabled before the request so it cannot be pressed twice; action 8 re-enables
    // it on failure.
    sendCodeButton.setClickable(false);
    sendCodeButton.setBackgroundResource(R.drawable.btn_unclickable);
    sendCodeButton.setPadding(padding, padding, padding, padding);
    // Uses the phone saved by submit(), not the current field text.
    ServerApi.verifyPhone(this, phone, 0x01, this);
  }

  @Override
  public void initViews() {
    setContentView(R.layout.activity_register_third);
    padding = Utils.dipToPx(this, 5.0F);
  }

  /**
   * 处理网络请求结果
   */
  @Override
  public void onResult(Object result, int actionId) {
    // actionId selects which request this reply answers; a null result in case 74 falls through
    // with no message.
    NetResult netResult = (NetResult) result;
    switch (actionId) {
      // On a successful registration, logs straight in with the saved phone and current password;
      // the login reply is handled under action 2.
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
      // Reply to the existence check from submit(); code 0 means the number is free and moves the
      // screen to stage two.
      case 74:
        if (netResult != null) {
          if (netResult.getCode() == 0) {
            passwordLayout.setVisibility(View.VISIBLE);
            checkIcon.setVisibility(View.VISIBLE);
            verified = true;
            submitButton.setText("注册并登录");
            titleView.setText(getString(R.string.screat_code));
            // Locking the phone field keeps the number that was checked the same as the one used
            // for the code and registration.
            phoneInput.setEnabled(false);
            phoneInput.setClickable(false);
            phoneInput.setTextColor(getResources().getColor(R.color.dark_gray_font4));
            codeInput.requestFocus();
            // Sends the code at once, so the user need not press the button after verification.
            sendCode(); // 自动发送验证码
          } else {
            Object data = netResult.getData();
            // Data 1005 comes with the already-a-member message; the user goes to account binding
            // with this phone and these open ids.
            if (data != null && String.valueOf(data).equals("1005")) {
              Utils.showToast(this, "您已是示例商城会员，请直接登录");
              // Other activities are closed first, then this one finishes after the bind screen is
              // started.
              AppApplication.finishActivitiesExcept("ThirdpartRegisterActivity");
              LoginActivity.startBindAccount(this, phone, true, qqOpenId, wechatOpenId);
              finish();
            } else {
              String message = netResult.getMessage();
              if (TextUtils.isEmpty(message)) {
                Utils.showToast(this, "验证手机号失败");
              } else {
                Utils.showToast(this, message);
              }
            }
          }
        }
        break;
      case 8:
        // 发送验证码结果
        if (netResult == null) {
          Utils.showToast(this, "验证码发送失败");
        } else {
          if (netResult.getCode() == 0) {
            Utils.showToast(this, "验证码已发送");
            sendCodeButton.setText("");
            // Cancelling the old timer before the new one prevents two countdowns from driving the
            // same button.
            if (timer != null) {
              timer.cancel();
            }
            timer = new Timer();
            // The first tick runs immediately (delay 0) and then repeats every 1000 ms.
            timer.schedule(new ThirdpartCountdownTask(this), 0, 1000);
          } else {
            Object data = netResult.getData();
            if (data != null && String.valueOf(data).equals("1005")) {
              // The same 1005 redirect as in the existence check, here without closing other
              // activities.
              LoginActivity.startBindAccount(this, phone, true, qqOpenId, wechatOpenId);
              finish();
            } else {
              String message = netResult.getMessage();
              if (TextUtils.isEmpty(message)) {
                Utils.showToast(this, "验证码发送失败");
              } else {
                Utils.showToast(this, message);
              }

              // Undoes sendCode()'s disabling so the user can try again.
              sendCodeButton.setClickable(true);
              sendCodeButton.setBackgroundResource(R.drawable.btn_send);
              sendCodeButton.setPadding(padding, padding, padding, padding);
            }
          }
        }
        break;
      // Reply to code verification, started in afterTextChanged; only failures are reported, and
      // success shows nothing.
      case 7:
        if (netResult == null) {
          Utils.showToast(this, "验证码错误");
        } else if (netResult.getCode() != 0) {
          String message = netResult.getMessage();
          if (TextUtils.isEmpty(message)) {
            Utils.showToast(this, "验证码错误");
          } else {
            Utils.showToast(this, message);
          }
        }
        sendCodeButton.removeTextChangedListener(this);
        break;
      case 2:
        if (netResult == null) {
          LoginActivity.startLogin(this);
        } else {
          // On success, saves the credentials and the user, then starts the main screen and closes
          // every activity; a null or failed reply opens the login screen instead.
          if (netResult.getCode() == 0) {
            // 保存用户名和密码
            PrefsHelper.putObject(this, "login_info", "login_name", phone);
            PrefsHelper.putObject(this, "login_info", "login_password", passwordInput.getText().toString());
            PrefsHelper.putObject(this, "login_info", "login_type", Integer.valueOf(1));

            User user = (User) netResult.getData();
            // Push registration and the coupon load both need the user's id and token, so they are
            // skipped when data is null.
            if (user != null) {
              XGPushManager.registerPush(this, user.getId());

              ServerApi.loadMyCoupons(this, 1, user.getToken(), null, false);
            }

            PrefsHelper.putObject(this, "user_info", "user_info", user);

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
  public void afterTextChanged(Editable arg0) {
    // Runs after every edit of the code field; the check is sent only when the field holds exactly
    // 4 characters, so typing a fifth does not send it, but deleting back to 4 sends it again.
    code = codeInput.getText().toString();
    if (code.length() == 4) {
      // 请求服务器验证验证码是否正确
      ServerApi.verifyPhoneCode(this, phone, code, 0x01, this);
    }
  }

  @Override
  public void loadData() {
    // initExtras writes to nickNameInput, so these lookups must run before it.
    titleView = (TextView) findViewById(R.id.ui_textview);
    titleView.setVisibility(View.VISIBLE);
    // Stage-one title; action 74 changes it once the phone passes the check.
    titleView.setText("验证手机号");

    backButton = (ImageView) findViewById(R.id.iv_exit);
    backButton.setVisibility(View.VISIBLE);

    sendCodeButton = (TextView) findViewById(R.id.btn_send);
    submitButton = (Button) findViewById(R.id.btn_submit);

    nickNameInput = (EditText) findViewById(R.id.edittext_nickname);
    codeInput = (ClearableEditText) findViewById(R.id.edittext_code);
    phoneInput = (ClearableEditText) findViewById(R.id.edittext_phone);
    passwordInput = (ClearableEditText) findViewById(R.id.edittext_password);
    passwordLayout = (LinearLayout) findViewById(R.id.layout_password);

    agreementView = (TextView) findViewById(R.id.tv_agreement);
    checkIcon = (ImageView) findViewById(R.id.iv_check_phone);
  }

  @Override
  public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {}

  @Override
  public void bindListeners() {
    backButton.setOnClickListener(this);
    sendCodeButton.setOnClickListener(this);
    // Watching the code field drives the automatic verification in afterTextChanged.
    codeInput.addTextChangedListener(this);
    submitButton.setOnClickListener(this);
    agreementView.setOnClickListener(this);
    findViewById(R.id.tv_platform_protocal).setOnClickListener(this);

    phoneInput.setRefreshListener(new ThirdpartResetCallback(this));
  }

  @Override
  public void initExtras() {
    Intent intent = getIntent();
    // Without an intent, the open ids stay null and submit() turns them into empty strings; the
    // nickname field keeps any prefilled text.
    if (intent != null) {
      nickName = intent.getStringExtra("nick_name");
      nickNameInput.setText(nickName);
      qqOpenId = intent.getStringExtra("qq_open_id");
      wechatOpenId = intent.getStringExtra("wechat_open_id");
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
      case R.id.tv_agreement:
        // Flips the flag and swaps the icon to match; submit() reads the flag.
        if (agreed) {
          agreed = false;
          agreementView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_disagree), null, null, null);
        } else {
          agreed = true;
          agreementView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_agree), null, null, null);
        }
        break;
      case R.id.tv_platform_protocal:
        startActivity(new Intent(this, GuangQiProtocalActivity.class));
        break;
      case R.id.btn_send:
        sendCode();
        break;
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Timer.cancel stops the timer thread and pending ticks with the activity; the label is reset
    // only when a timer existed.
    if (timer != null) {
      timer.cancel();
      timer.purge();
      timer = null;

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
  public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {}
}
