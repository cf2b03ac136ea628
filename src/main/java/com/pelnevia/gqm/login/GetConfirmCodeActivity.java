/*
 * Drives the second registration step. It asks the server to send a confirmation code to the phone
 * number from the launching Intent, runs a seconds countdown on the resend button, and checks the
 * entered code before opening RegisterFinalActivity with the phone and code. Server replies arrive
 * in onResult, where the task id separates send outcomes from verification outcomes. A
 * java.util.Timer, replaced on each successful send, feeds the countdown, and the Handler applies
 * it to the button on the main thread. initExtras writes to tipView, so loadData must have found
 * the views first.
 */
package com.pelnevia.gqm.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevia.gqm.BaseActivity;
import com.pelnevia.gqm.R;
import com.pelnevia.gqm.api.NetResult;
import com.pelnevia.gqm.api.ResultCallback;
import com.pelnevia.gqm.api.ServerApi;
import com.pelnevia.gqm.util.Utils;
import com.pelnevia.gqm.widget.ClearableEditText;

import java.util.Timer;

@SuppressLint("HandlerLeak")
public class GetConfirmCodeActivity extends BaseActivity implements View.OnClickListener, ResultCallback {

    private ImageView backButton;
    private TextView titleView;
    private Button submitButton;

    private ClearableEditText codeEditText;

    private TextView tipView;
    TextView sendCodeButton;
    /**
     * phone comes from the launching Intent; code keeps the last submitted input so onResult can
     * forward it after a successful check.
     */
    private String phone, code;
    /**
     * Created eagerly, replaced on each successful send, and set to null once the countdown ends
     * or the screen is destroyed; onResult and onDestroy check it for null before cancelling.
     */
    Timer timer = new Timer();
    /**
     * Pixel size of 5dp, computed in initViews and reapplied each time the send button's
     * background is reset, since setting a background drawable can replace the view's padding.
     */
    int padding = 0;

    /**
     * Validates the typed code locally and contacts the server only when it passes.
     */
    private void submitCode() {
        code = codeEditText.getText().toString();
        if (TextUtils.isEmpty(code)) {
            Utils.showToast(this, "请输入验证码");

        } else if (code.length() != 4) {
            // Any non-empty input whose length is not exactly 4 stops here; for example "12345"
            // never reaches the server.
            Utils.showToast(this, "验证码必须为六位");
        } else {
            // The verification result comes back to onResult through this activity as the
            // callback.
            ServerApi.verifyPhoneCode(this, phone, code, 1, this);
        }

    }

    @Override
    public void initViews() {
        setContentView(R.layout.get_confirm_code_activity);
        padding = Utils.dipToPx(this, 5.0F);
    }

    /**
     * Runs on the main thread so the countdown can touch views; messages with what 0 carry the
     * remaining seconds in arg1.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            if (msg.what == 0) {
                if (sendCodeButton != null) {
                    // At zero or below the countdown is over: the button gets its normal
                    // background, padding and label back and is clickable again. The timer is
                    // stopped and dropped so onDestroy skips it. Example: arg1 of 3 shows "3s",
                    // and arg1 of 0 restores the label.
                    if (msg.arg1 <= 0) {
                        sendCodeButton.setBackgroundResource(R.drawable.register_btn);
                        sendCodeButton.setPadding(padding, padding, padding, padding);
                        sendCodeButton.setText("发送验证码");
                        sendCodeButton.setClickable(true);
                        timer.cancel();
                        timer.purge();
                        timer = null;

                    } else {
                        sendCodeButton.setText(msg.arg1 + "s");

                    }

                }

            }
        }

    };

    @Override
    public void onResult(Object object, int taskId) {
        // The cast is unchecked, so every task routed here must deliver a NetResult or null.
        NetResult result = (NetResult) object;
        switch (taskId) {
            // Both task ids get the same handling: only code 0 opens RegisterFinalActivity.
            // Otherwise the server message is shown, or a fixed error text when that message is
            // empty.
            case 7:
            case 70:
                if (result == null) {
                    Utils.showToast(this, "验证码错误");
                } else {
                    if (result.getCode() == 0) {
                        Intent intent = new Intent();
                        intent.putExtra("phone", phone);
                        intent.putExtra("code", code);

                        intent.setClass(this, RegisterFinalActivity.class);
                        startActivity(intent);
                    } else {
                        String message = result.getMessage();
                        if (TextUtils.isEmpty(message)) {
                            Utils.showToast(this, "验证码错误");
                        } else {
                            Utils.showToast(this, message);
                        }
                    }
                }

                break;
            // Send-code outcome: on any failure the button is made clickable and restyled so the
            // user can request again.
            case 8:
                if (result == null) {
                    Utils.showToast(this, "验证码发送失败");
                    sendCodeButton.setClickable(true);
                    sendCodeButton.setBackgroundResource(R.drawable.register_btn);
                    sendCodeButton.setPadding(padding, padding, padding, padding);
                } else {
                    if (result.getCode() == 0) {
                        Utils.showToast(this, "验证码已发送");
                        sendCodeButton.setText("");
                        // A running countdown is cancelled before a new Timer replaces it, so two
                        // tasks never tick the same button. The new task starts at once and
                        // repeats every 1000 ms.
                        if (timer != null) {
                            timer.cancel();
                        }
                        timer = new Timer();
                        timer.schedule(new GetConfirmCodeTimerTask(this), 0, 1000);

                    } else {
                        sendCodeButton.setClickable(true);
                        sendCodeButton.setBackgroundResource(R.drawable.register_btn);
                        sendCodeButton.setPadding(padding, padding, padding, padding);
                        String message = result.getMessage();
                        if (TextUtils.isEmpty(message)) {
                            Utils.showToast(this, "验证码发送失败");
                        } else {
                            Utils.showToast(this, message);
                        }
                    }
                }

                break;
        }
    }

    @Override
    public void loadData() {
        titleView = (TextView) findViewById(R.id.title);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText("注册");

        backButton = (ImageView) findViewById(R.id.back);
        backButton.setVisibility(View.VISIBLE);

        tipView = (TextView) findViewById(R.id.tip_text);
        sendCodeButton = (TextView) findViewById(R.id.send_code_button);

        codeEditText = (ClearableEditText) findViewById(R.id.code_edit_text);

        // 提交
        submitButton = (Button) findViewById(R.id.submit_button);

    }

    @Override
    public void bindListeners() {
        backButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

    }

    @Override
    public void initExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            phone = intent.getStringExtra("phone");
            tipView.setText("请输入手机号" + phone + "收到的验证码");
            // The code is requested as soon as the phone number is read, without a click.
            ServerApi.verifyPhone(this, phone, 1, this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.send_code_button:
                // A resend uses the same request as the first send, so its reply goes through the
                // same onResult branch.
                ServerApi.verifyPhone(this, phone, 1, this);
                break;
            case R.id.submit_button:
                submitCode();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a countdown that is still running when the screen goes away, so the timer thread
        // stops feeding the handler.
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

}
