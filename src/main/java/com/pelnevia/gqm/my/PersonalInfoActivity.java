/*
 * Shows and edits the signed-in user's profile, which is kept as a User object under the
 * "user_info" preference, and sends every change to the server through ServerApi with this
 * activity as the ResultCallback. initExtras fills the views with the cached user, so loadData
 * must already have looked those views up. The title-bar button switches edit mode on and off, and
 * leaving it sends editMember only when isProfileChanged finds a difference. A new avatar comes
 * from the camera or the gallery, may go through the system crop activity, and is then uploaded by
 * uploadAvatar or by a direct editIcon call. QQ and WeChat binding start a ShareSDK user-info
 * request whose callbacks post messages 2, 3 and 4 to a handler, and onResult applies each server
 * reply by request id to the cached user, the labels and the static refresh listener.
 */
package com.pelnevia.gqm.my;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.tencent.android.tpush.XGPushManager;
import com.pelnevia.gqm.BaseActivity;
import com.pelnevia.gqm.ImageLoadHelper;
import com.pelnevia.gqm.R;
import com.pelnevia.gqm.api.NetResult;
import com.pelnevia.gqm.api.ResultCallback;
import com.pelnevia.gqm.api.ServerApi;
import com.pelnevia.gqm.callback.RefreshListener;
import com.pelnevia.gqm.model.User;
import com.pelnevia.gqm.util.AppConfig;
import com.pelnevia.gqm.util.FileUtils;
import com.pelnevia.gqm.util.Logger;
import com.pelnevia.gqm.util.PrefsHelper;
import com.pelnevia.gqm.util.Utils;
import com.pelnevia.gqm.widget.ActionSheetDialog;
import com.pelnevia.gqm.widget.RoundImageView;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * The activity is its own click listener, ShareSDK PlatformActionListener and ServerApi callback.
 * Every view click, third-party user-info event and server reply for this screen therefore ends up
 * in one of its methods.
 */
@SuppressLint("InlinedApi")
public class PersonalInfoActivity extends BaseActivity implements View.OnClickListener, PlatformActionListener, ResultCallback {

    /**
     * Temp file with a timestamped name that the crop activity writes into. initExtras sets it,
     * and uploadAvatar reads the cropped image back from it.
     */
    Uri cropOutputUri;

    /**
     * Fixed temp file named cameraicon.jpg. uploadAvatar re-encodes the cropped image into it, so
     * the path given to editIcon names a file that exists.
     */
    private Uri cameraUri;

    /**
     * True while the name, about, sex and birthday controls are unlocked. Both exitEditMode and
     * the save branch of onClick reset it to false.
     */
    boolean isEditing = false;

    private TextView titleText;
    private ImageView backIcon;

    private RoundImageView avatarView;
    private TextView accountText;
    private TextView registerTimeText;
    TextView birthdayText;
    private TextView qqBindText;
    private TextView wechatBindText;
    private TextView maleText;
    private TextView femaleText;

    private TextView editButton;

    private EditText nameEdit;
    EditText aboutEdit;

    ImageView clearNameIcon;
    ImageView clearAboutIcon;

    /**
     * Image shown in avatarView when request 4 succeeds; when it is null, the default user icon is
     * shown instead.
     */
    private Bitmap avatarBitmap = null;

    /**
     * Cached profile read from preferences in initExtras. It stays null when nothing is stored,
     * and the view filling in initExtras is then skipped.
     */
    User user = null;
    /**
     * Holds -1 until initExtras copies the user's value. The female and male labels set it to 0
     * and 1, and the save step sends it to the server.
     */
    private int sex = -1;

    /**
     * Copied into the user and into preferences only when a QQ bind reply (request 10) succeeds.
     */
    String qqOpenId = "";
    /**
     * Copied into the user and into preferences only when a WeChat bind reply (request 11)
     * succeeds.
     */
    String wechatOpenId = "";

    /**
     * Static so that start can store it before the activity instance exists. It is called after
     * logout, an avatar update or a profile update so the caller can refresh its own views.
     */
    private static RefreshListener updateCallback = null;

    /**
     * Receives messages 2, 3 and 4 from onCancel, onError and onComplete. The user-info outcome is
     * therefore handled by the handler rather than inside the ShareSDK callbacks.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new PlatformLoginHandler(this);

    /**
     * Builds a file Uri under AppConfig.tempDir and creates the directory if it is missing. With
     * the flag set, the current millis go into the name, so a value of 123 gives
     * cameraicon123.jpg; without it the name is cameraicon.jpg. Any exception is logged and
     * Uri.EMPTY is returned, so callers never receive null.
     */
    private Uri makeAvatarUri(boolean appendCurrentTime) {
        Uri uri = null;
        try {
            File avatarDir = new File(AppConfig.tempDir);
            if (!avatarDir.exists()) {
                avatarDir.mkdir();
            }
            String suffix = appendCurrentTime ? System.currentTimeMillis() + "" : "";
            File file = new File(avatarDir, "cameraicon" + suffix + ".jpg");
            uri = Uri.fromFile(file);
        }
        catch (Exception e) {
            Logger.debug("PersonalInfoActivity", "makeUri exception:" + e.toString());
        }
        if (uri == null) {
            uri = Uri.EMPTY;
        }
        return uri;
    }

    /**
     * Stores the callback before launching, because the new instance reads it only from the static
     * field.
     */
    public static void start(Context context, RefreshListener callback) {
        updateCallback = callback;
        context.startActivity(new Intent(context, PersonalInfoActivity.class));
    }

    /**
     * Launches the system crop intent with a 1:1 aspect ratio, scaled to 100 by 100, writing a
     * JPEG to cropOutputUri. The outcome returns to onActivityResult under requestCode, and every
     * caller here passes 3.
     */
    private void cropImage(Uri srcUri, int requestCode) {
        Logger.debug("PersonalInfoActivity", "cropImageUri uri=" + srcUri);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(srcUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 100);
        intent.putExtra("outputY", 100);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropOutputUri);// 输出裁剪后的文件到这个uri;
        // With return-data off, no bitmap comes back in the result Intent; the cropped image is
        // read from cropOutputUri instead.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Removes any saved authorization for the platform and asks for the current user's info, so
     * the user has to authorize again. Because this activity is set as listener first, the answer
     * arrives in onComplete, onError or onCancel. A null platform does nothing.
     */
    private void clearPlatformAccount(Platform platform) {
        if (platform != null) {
            platform.removeAccount(true);
            platform.setPlatformActionListener(this);
            platform.SSOSetting(false);
            platform.showUser(null);
        }
    }

    /**
     * Ignores a null argument and swallows every Throwable from close. A failed close therefore
     * never replaces the result or exception of the code around it.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        }
        catch (Throwable e) {
        }
    }

    /**
     * Locks the edit controls and saves nothing. It returns true only when edit mode was on, and
     * the back button and back key use that to leave edit mode instead of finishing.
     */
    private boolean exitEditMode() {
        boolean interceptBackKey = false;
        if (isEditing) {
            isEditing = false;
            editButton.setText("编辑");
            nameEdit.setEnabled(false);
            aboutEdit.setEnabled(false);
            clearNameIcon.setVisibility(View.GONE);
            clearAboutIcon.setVisibility(View.GONE);
            femaleText.setClickable(false);
            maleText.setClickable(false);
            birthdayText.setClickable(false);
            femaleText.setEnabled(false);
            maleText.setEnabled(false);
            birthdayText.setEnabled(false);
            interceptBackKey = true;
        }
        return interceptBackKey;
    }

    /**
     * Compares sex first and returns true at once when it differs, before the name is checked.
     * With the same sex, an empty name shows a prompt and counts as unchanged; otherwise name,
     * about and birthday are compared in turn. Example: same sex, name and about but a new
     * birthday text returns true.
     */
    private boolean isProfileChanged() {
        if (sex == Integer.valueOf(user.getSex())) {
            String oldName = user.getName();
            String newName = nameEdit.getText().toString();
            if (TextUtils.isEmpty(newName)) {
                Utils.showToast(this, "请输入昵称");
                return false;
            }
            if (Utils.isSameString(oldName, newName)) {
                String oldAbout = user.getAbout();
                String newAbout = aboutEdit.getText().toString();
                if (Utils.isSameString(oldAbout, newAbout)) {
                    String oldBirthday = user.getBirthday();
                    String newBirthday = birthdayText.getText().toString();
                    if (Utils.isSameString(oldBirthday, newBirthday)) {
                        return false;
                    }
                }
            }
            return true;
        }
        return true;
    }

    /**
     * The picker always opens at today's date, not at the stored birthday. BirthdayPickerListener
     * receives the chosen date.
     */
    private void showBirthdayPicker() {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        DatePickerDialog dialog = new DatePickerDialog(this, R.style.AppTheme_Date_Dialog, new BirthdayPickerListener(this),
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    /**
     * Runs only when both temp URIs exist. It decodes the crop output, re-encodes it at JPEG
     * quality 80 into cameraUri and decodes that file again for display, then uploads the file
     * path. Any exception clears avatarBitmap and shows the failure toast; the reply arrives in
     * onResult as request 4.
     */
    private void uploadAvatar() {
        if (cropOutputUri != null && cameraUri != null) {
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                inputStream = openInputStream(cropOutputUri);
                avatarBitmap = BitmapFactory.decodeStream(inputStream);
                if (avatarBitmap != null) {
                    outputStream = openOutputStream(cameraUri);
                    avatarBitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
                    // A recycled bitmap can no longer be drawn, so the copy for display is decoded
                    // again from cameraUri below.
                    avatarBitmap.recycle();
                }
                // The first stream is closed here because the variable is reused just below; the
                // finally block closes only the second stream.
                closeQuietly(inputStream);

                inputStream = openInputStream(cameraUri);
                if (inputStream != null) {
                    avatarBitmap = BitmapFactory.decodeStream(inputStream);
                }

                if (user != null) {
                    // This path must name the same file as cameraUri, which
                    // makeAvatarUri(false) builds. Joining the strings directly assumes
                    // tempDir ends with a separator.
                    ServerApi.editIcon(this, user.getToken(), AppConfig.tempDir + "cameraicon.jpg", this);
                }
                else {
                    Utils.showToast(this, "更新头像失败");
                }
            }
            catch (Exception e) {
                e.printStackTrace();
                avatarBitmap = null;
                Utils.showToast(this, "更新头像失败");
            }
            finally {
                closeQuietly(inputStream);
                closeQuietly(outputStream);
            }
        }
    }

    /**
     * Returns null for a null uri and for any failure to open, so callers have to check for null
     * themselves.
     */
    public InputStream openInputStream(Uri uri) {
        InputStream inputStream = null;
        try {
            if (uri != null) {
                inputStream = this.getContentResolver().openInputStream(uri);
            }
        }
        catch (Exception e) {
        }
        return inputStream;
    }

    @Override
    public void initViews() {
        // Only sets the layout. View lookup happens in loadData.
        setContentView(R.layout.uc_personal_info);
    }

    @Override
    public void onResult(Object t, int requestId) {
        NetResult result = (NetResult) t;
        switch (requestId) {
            case 3: {
                if (result != null) {
                    if (result.getCode() == 0) {
                        // A successful logout removes the stored password, both open ids, the
                        // login type and the cached user, then closes the screen.
                        PrefsHelper.removePref(this, "login_info", "login_password");
                        PrefsHelper.removePref(this, "login_info", "login_qq_openid");
                        PrefsHelper.removePref(this, "login_info", "login_wechat_openid");
                        PrefsHelper.removePref(this, "login_info", "login_type");
                        PrefsHelper.removePref(this, "user_info", "user_info");
                        // Registers with the push service again once the account data has been
                        // removed.
                        XGPushManager.registerPush(this, "*");
                        XGPushManager.registerPush(this);
                        if (updateCallback != null) {
                            updateCallback.onFinish();
                        }
                        PersonalInfoActivity.this.finish();
                    }
                    else {
                        String msg = result.getMessage();
                        if (TextUtils.isEmpty(msg)) {
                            Utils.showToast(this, "退出失败");
                        }
                        else {
                            Utils.showToast(this, msg);
                        }
                    }
                }
                else {
                    Utils.showToast(this, "退出失败");
                }
                break;
            }
            case 4: {
                if (result != null) {
                    if (result.getCode() == 0) {
                        // The new icon URL is saved to the user and to preferences inside this
                        // branch, so the save happens only when avatarView is non-null.
                        if (avatarView != null) {
                            if (avatarBitmap != null) {
                                avatarView.setImageBitmap(avatarBitmap);
                            }
                            else {
                                avatarView.setImageResource(R.drawable.def_user_icon);
                            }
                            String avatarUrl = (String) result.getData();
                            user.setIcon(avatarUrl);
                            PrefsHelper.putObject(this, "user_info", "user_info", user);
                            if (updateCallback != null) {
                                updateCallback.onFinish();
                            }
                        }
                    }
                    else {
                        String msg = result.getMessage();
                        if (TextUtils.isEmpty(msg)) {
                            Utils.showToast(this, "更新头像失败");
                        }
                        else {
                            Utils.showToast(this, msg);
                        }
                    }
                }
                else {
                    Utils.showToast(this, "更新头像失败");
                }
                break;
            }
            case 6: {
                if (result != null) {
                    if (result.getCode() == 0) {
                        // Copies the edited fields into the user only after the server has
                        // accepted them, because a failed save must leave the cached profile
                        // unchanged.
                        user.setName(nameEdit.getText().toString());
                        user.setSex(sex);
                        user.setBirthday(birthdayText.getText().toString());
                        user.setAbout(aboutEdit.getText().toString());

                        PrefsHelper.putObject(this, "user_info", "user_info", user);
                        Utils.showToast(this, "更新成功");
                        // Reloads user from preferences, so later comparisons in isProfileChanged
                        // use the copy that was just stored.
                        user = (User) PrefsHelper.getObject(this, "user_info", "user_info");
                        if (updateCallback != null) {
                            updateCallback.onFinish();
                        }
                    }
                    else {
                        String msg = result.getMessage();
                        if (TextUtils.isEmpty(msg)) {
                            Utils.showToast(this, "更新用户信息失败");
                        }
                        else {
                            Utils.showToast(this, msg);
                        }
                    }
                }
                else {
                    Utils.showToast(this, "更新用户信息失败");
                }
                break;
            }
            case 10: {
                if (result != null) {
                    if (result.getCode() == 0) {
                        // After this the QQ label shows the bound state, and a later tap on the
                        // row offers to unbind instead of starting authorization.
                        user.setQq(qqOpenId);
                        PrefsHelper.putObject(this, "user_info", "user_info", user);
                        Utils.showToast(this, "绑定QQ成功,你可以直接用QQ账号登录逛起逛起啦！");
                        qqBindText.setText("已绑定");
                        qqBindText.setTextColor(getResources().getColor(R.color.red));
                    }
                    else {
                        String msg = result.getMessage();
                        if (TextUtils.isEmpty(msg)) {
                            Utils.showToast(this, "绑定QQ失败");
                        }
                        else {
                            Utils.showToast(this, msg);
                        }
                    }
                }
                else {
                    Utils.showToast(this, "绑定QQ失败");
                }
                break;
            }
            case 66: {
                if (result != null) {
                    if (result.getCode() == 0) {
                        Utils.showToast(this, "解绑微信成功");
                        wechatBindText.setText("点击绑定");
                        wechatBindText.setTextColor(getResources().getColor(R.color.red_alpha));
                        // Clearing wechat makes the row start authorization on its next tap.
                        // Removing the stored open id and login type stops a saved WeChat login
                        // from being reused.
                        user.setWechat("");
                        PrefsHelper.putObject(this, "user_info", "user_info", user);
                        PrefsHelper.removePref(this, "login_info", "login_wechat_openid");
                        PrefsHelper.removePref(this, "login_info", "login_type");
                    }
                    else {
                        String msg = result.getMessage();
                        if (TextUtils.isEmpty(msg)) {
                            Utils.showToast(this, "解绑微信失败");
                        }
                        else {
                            Utils.showToast(this, "解绑微信失败");
                        }
                    }
                }
                else {
                    Utils.showToast(this, "解绑微信失败");
                }
                break;
            }
            case 65: {
                if (result != null) {
                    if (result.getCode() == 0) {
                        Utils.showToast(this, "解绑QQ成功");
                        qqBindText.setText("点击绑定");
                        qqBindText.setTextColor(getResources().getColor(R.color.red_alpha));
                        // Mirrors the WeChat unbind case: the QQ id, the saved QQ open id and the
                        // login type are all cleared.
                        user.setQq("");
                        PrefsHelper.putObject(this, "user_info", "user_info", user);
                        PrefsHelper.removePref(this, "login_info", "login_qq_openid");
                        PrefsHelper.removePref(this, "login_info", "login_type");
                    }
                    else {
                        String msg = result.getMessage();
                        if (TextUtils.isEmpty(msg)) {
                            Utils.showToast(this, "解绑QQ失败");
                        }
                        else {
                            Utils.showToast(this, "解绑QQ失败");
                        }
                    }
                }
                else {
                    Utils.showToast(this, "解绑QQ失败");
                }
                break;
            }
            case 11: {
                if (result != null) {
                    if (result.getCode() == 0) {
                        user.setWechat(wechatOpenId);
                        PrefsHelper.putObject(this, "user_info", "user_info", user);
                        Utils.showToast(this, "绑定微信成功,你可以直接用微信账号登录逛起逛起啦！");
                        wechatBindText.setText("已绑定");
                        wechatBindText.setTextColor(getResources().getColor(R.color.red));
                    }
                    else {
                        String msg = result.getMessage();
                        if (TextUtils.isEmpty(msg)) {
                            Utils.showToast(this, "绑定微信失败");
                        }
                        else {
                            Utils.showToast(this, msg);
                        }
                    }
                }
                else {
                    Utils.showToast(this, "绑定微信失败");
                }
                break;
            }
        }
    }

    /**
     * Returns null when the stream cannot be opened, and swallows the exception.
     */
    public OutputStream openOutputStream(Uri uri) {
        OutputStream outputStream = null;
        try {
            outputStream = this.getContentResolver().openOutputStream(uri);
        }
        catch (Exception e) {
        }
        return outputStream;
    }

    @Override
    public void loadData() {

        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText("个人资料");

        backIcon = (ImageView) findViewById(R.id.iv_back_icon);
        backIcon.setVisibility(View.VISIBLE);

        editButton = (TextView) findViewById(R.id.tv_extra);
        editButton.setVisibility(View.VISIBLE);
        editButton.setText("编辑");

        avatarView = (RoundImageView) findViewById(R.id.icon_img);
        birthdayText = (TextView) findViewById(R.id.tv_birthday);

        nameEdit = (EditText) findViewById(R.id.et_name);
        clearNameIcon = (ImageView) findViewById(R.id.iv_clear_name_icon);

        aboutEdit = (EditText) findViewById(R.id.et_about);
        clearAboutIcon = (ImageView) findViewById(R.id.iv_clear_about_icon);

        accountText = (TextView) findViewById(R.id.tv_account);
        registerTimeText = (TextView) findViewById(R.id.tv_register_time);
        qqBindText = (TextView) findViewById(R.id.tv_qq_bind);
        wechatBindText = (TextView) findViewById(R.id.tv_wx_bind);

        maleText = (TextView) findViewById(R.id.tv_male);
        femaleText = (TextView) findViewById(R.id.tv_female);
    }

    /**
     * The source is 0 for QQ and 1 for WeChat, as onClick passes it, and ThirdPartyBindListener
     * receives it with the chosen item. The action-sheet theme is set on the activity before the
     * dialog is built.
     */
    public void showUnbindDialog(int source) {
        setTheme(R.style.ActionSheetStyleIOS7);
        ActionSheetDialog dialog = new ActionSheetDialog(this);
        dialog.enableTitle();
        dialog.setCancelText("取消");
        dialog.setItems("是否解除绑定？", "解绑");
        dialog.setOnItemClickListener(new ThirdPartyBindListener(this, source));
        dialog.setCancelable(true);
        dialog.showSheet();
    }

    @Override
    public void bindListeners() {
        backIcon.setOnClickListener(this);
        editButton.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        clearNameIcon.setOnClickListener(this);
        clearAboutIcon.setOnClickListener(this);
        aboutEdit.setOnClickListener(this);
        birthdayText.setOnClickListener(this);
        findViewById(R.id.layout_qq_bind).setOnClickListener(this);
        findViewById(R.id.layout_wx_bind).setOnClickListener(this);
        aboutEdit.addTextChangedListener(new PersonalInfoTextWatcher(this));

        nameEdit.setOnClickListener(this);
        nameEdit.addTextChangedListener(new NameTextWatcher(this));

        maleText.setOnClickListener(this);
        femaleText.setOnClickListener(this);

        findViewById(R.id.tv_quit).setOnClickListener(this);
    }

    @Override
    public void initExtras() {
        cameraUri = makeAvatarUri(false);
        // 裁剪后的输出URI
        cropOutputUri = makeAvatarUri(true);

        user = (User) PrefsHelper.getObject(this, "user_info", "user_info");

        if (user != null) {
            ImageLoadHelper.getInstance(this).displayImageWithListener(user.getIcon(), avatarView, new PersonalInfoImageListener(this));
            accountText.setText(user.getAccount());
            nameEdit.setText(user.getName());
            registerTimeText.setText(user.getRegisttime());
            birthdayText.setText(user.getBirthday());
            if (!TextUtils.isEmpty(user.getAbout())) {
                aboutEdit.setText(user.getAbout());
            }
            sex = user.getSex();
            if (1 == sex) {
                maleText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.nan_yellow), null, null,
                        null);
                femaleText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.nv), null, null, null);
            }
            else {
                maleText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.nan), null, null, null);
                femaleText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.nv_yellow), null, null, null);
            }
            if (!TextUtils.isEmpty(user.getQq())) {
                qqBindText.setText("已绑定");
                qqBindText.setTextColor(getResources().getColor(R.color.red));
            }

            if (!TextUtils.isEmpty(user.getWechat())) {
                wechatBindText.setText("已绑定");
                wechatBindText.setTextColor(getResources().getColor(R.color.red));
            }
        }
        ShareSDK.initSDK(getApplicationContext());
    }

    /**
     * Offers three items: camera, album and view. AvatarSourceClickListener handles the choice.
     */
    public void showAvatarSourceSheet() {
        setTheme(R.style.ActionSheetStyleIOS7);
        ActionSheetDialog asdialog = new ActionSheetDialog(this);
        asdialog.setCancelText("取消");
        asdialog.setItems("相机拍摄", "手机相册", "查看");
        asdialog.setOnItemClickListener(new AvatarSourceClickListener(this));
        asdialog.setCancelable(true);
        asdialog.showSheet();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug("PersonalInfoActivity", "onActivityResult requestCode=" + requestCode);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 3: {
                    uploadAvatar();
                    break;
                }
                case 100:
                    if (cropOutputUri != null) {
                        cropImage(cropOutputUri, 3);
                    }
                    break;
                case 101: {
                    // With no picked Uri, it falls back to uploadAvatar with whatever the crop
                    // file currently holds.
                    Uri uri = data == null ? null : data.getData();
                    try {
                        if (uri == null) {
                            uploadAvatar();
                        }
                        else {
                            // The bitmap is decoded with sampling toward 100 pixels. If either
                            // side still exceeds 100 the file goes through the crop; otherwise the
                            // file path is uploaded as it is. Example: 640 by 480 is cropped,
                            // while 96 by 96 is sent directly with editIcon.
                            avatarBitmap = Utils.decodeSampledBitmap(this, uri, 100);
                            String filePath = Utils.getPathFromUri(this, uri);
                            if (avatarBitmap != null && (avatarBitmap.getHeight() > 100 || avatarBitmap.getWidth() > 100)) {
                                Uri fileUri = Uri.parse("file:///" + filePath);
                                Logger.debug("PersonalInfoActivity", "filePath=" + fileUri.toString());
                                cropImage(fileUri, 3);
                            }
                            else if (avatarBitmap != null) {
                                ServerApi.editIcon(this, user.getToken(), filePath, this);
                            }
                        }
                    }
                    catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void onCancel(Platform platform, int arg1) {
        if (arg1 == Platform.ACTION_USER_INFOR) {
            handler.sendEmptyMessage(2);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_icon: {
                if (!exitEditMode()) {
                    PersonalInfoActivity.this.finish();
                }
                break;
            }
            case R.id.tv_extra: {
                // Saving repeats the locking steps of exitEditMode inline and then asks the server
                // to save only if something changed; the reply arrives as request 6.
                if (isEditing) {
                    isEditing = false;
                    editButton.setText("编辑");
                    nameEdit.setEnabled(false);
                    aboutEdit.setEnabled(false);
                    clearNameIcon.setVisibility(View.GONE);
                    clearAboutIcon.setVisibility(View.GONE);
                    femaleText.setClickable(false);
                    maleText.setClickable(false);
                    birthdayText.setClickable(false);
                    femaleText.setEnabled(false);
                    maleText.setEnabled(false);
                    birthdayText.setEnabled(false);
                    // Edit mode is already closed when this check runs. An empty name therefore
                    // shows the prompt with the controls locked and sends nothing.
                    if (isProfileChanged()) {
                        ServerApi.editMember(this, user.getId(), nameEdit.getText().toString(), sex, birthdayText.getText().toString(),
                                aboutEdit.getText().toString(), user.getToken(), this);
                    }
                }
                else {
                    isEditing = true;
                    editButton.setText("保存");
                    nameEdit.setEnabled(true);
                    // The input type is set again each time editing starts, so the name field
                    // takes single-line text and the about field allows several lines.
                    nameEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                    nameEdit.setSelection(nameEdit.getText().length());
                    aboutEdit.setEnabled(true);
                    aboutEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                    femaleText.setClickable(true);
                    femaleText.setEnabled(true);
                    maleText.setClickable(true);
                    maleText.setEnabled(true);
                    birthdayText.setClickable(true);
                    birthdayText.setEnabled(true);
                    if (!TextUtils.isEmpty(nameEdit.getText().toString())) {
                        clearNameIcon.setVisibility(View.VISIBLE);
                    }
                    if (!TextUtils.isEmpty(aboutEdit.getText().toString())) {
                        clearAboutIcon.setVisibility(View.VISIBLE);
                    }
                }
                break;
            }
            case R.id.iv_clear_name_icon:
                nameEdit.setText("");
                break;
            case R.id.iv_clear_about_icon:
                aboutEdit.setText("");
                break;
            case R.id.layout_qq_bind:
                // An empty QQ id starts a fresh authorization; a bound account instead opens the
                // unbind sheet with source 0.
                if (TextUtils.isEmpty(user.getQq())) {
                    Platform qzone = ShareSDK.getPlatform(QZone.NAME);
                    clearPlatformAccount(qzone);
                }
                else {
                    showUnbindDialog(0);
                }
                break;
            case R.id.layout_wx_bind:
                if (TextUtils.isEmpty(user.getWechat())) {
                    Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                    // WeChat authorization is started only when the WeChat client is installed;
                    // otherwise a toast asks the user to install it.
                    if (wechat.isClientValid()) {
                        clearPlatformAccount(wechat);
                    }
                    else {
                        Utils.showToast(this, "请下载安装微信客户端");
                    }
                }
                else {
                    showUnbindDialog(1);
                }
                break;
            case R.id.tv_quit:
                // The reply comes back as request 3, which clears the stored login and closes the
                // screen.
                ServerApi.logout(this, user.getToken(), this);
                break;
            case R.id.tv_female: {

                maleText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.nan), null, null, null);
                femaleText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.nv_yellow), null, null, null);

                // Selecting a sex only changes the icons and the field. The value is sent on the
                // next save and counts as a change in isProfileChanged.
                sex = 0;
                break;
            }
            case R.id.tv_male: {

                maleText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.nan_yellow), null, null, null);
                femaleText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.nv), null, null, null);

                sex = 1;
                break;
            }
            case R.id.et_name:
                // Shows the clear icon only when there is text to clear.
                if (!TextUtils.isEmpty(nameEdit.getText().toString())) {
                    clearNameIcon.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.et_about:
                if (!TextUtils.isEmpty(aboutEdit.getText().toString())) {
                    clearAboutIcon.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.icon_img:
                showAvatarSourceSheet();
                break;
            case R.id.tv_birthday:
                showBirthdayPicker();
                break;
            default:
                break;
        }
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        if (action == Platform.ACTION_USER_INFOR) {
            Message msg = new Message();
            msg.what = 4;
            msg.obj = new Object[] { platform.getName(), res };
            handler.sendMessage(msg);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ShareSDK.stopSDK(getApplicationContext());
        // Clears the temp directory holding the camera and crop files made by
        // makeAvatarUri.
        FileUtils.deleteDirExcept(new File(AppConfig.tempDir), null);
    }

    @Override
    public void onError(Platform arg0, int arg1, Throwable arg2) {
        if (arg1 == Platform.ACTION_USER_INFOR) {
            handler.sendEmptyMessage(3);
        }
        arg2.printStackTrace();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (!exitEditMode()) {
                finish();
            }
        }
        return false;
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
