/*
 * Exercises the profile screen that the My tab's avatar opens: editing name, sex and birthday,
 * saving after a restore, uploading an avatar, binding and unbinding QQ, errors, and logging out.
 * The server and most helpers (start, restoreUsers, user, type, text, tapFor, awaitText,
 * awaitToast, offline) come from AccountSteps. Each test checks both the screen and the user
 * record on the server. After every test, reset sets back the static ShareSDK fields the tests
 * change and restores the seeded users, so edits do not carry over.
 */
package com.pelnevia.gqm.my;

import static com.pelnevia.gqm.login.AccountSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelnevia.gqm.AppHost;
import com.pelnevia.gqm.R;
import com.pelnevia.gqm.main.FragmentMain;
import com.pelnevia.gqm.model.User;
import com.pelnevia.gqm.util.PrefsHelper;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import cn.sharesdk.framework.ShareSDK;

/** The profile screen (edit, avatar, birthday, QQ/WeChat binding), and logging out. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoTest {
	private final AppHost host = new AppHost();
	/**
	 * Set by open() and aRestoredProfileSaves, and read afterwards to check the My header and the
	 * main screen.
	 */
	private FragmentMain main;

	@BeforeClass
	public static void server() throws Exception {
		// Starts the shared server from AccountSteps once for the class.
		start();
	}

	@After
	public void reset() throws Exception {
		// These ShareSDK fields are static and decide the outcome of the next authorization, so
		// each test starts from the logged-out defaults.
		ShareSDK.answer = 0;
		ShareSDK.userId = null;
		ShareSDK.clientInstalled = false;
		// Sets back the user records that the tests edited on the server.
		restoreUsers();
	}

	/** Logged in, the My tab's avatar opens the profile screen. */
	private PersonalInfoActivity open() {
		main = host.startToMain();
		host.logIn(main, "13800000001", "pass1001");
		main.findViewById(R.id.tab_3).performClick();
		// The avatar opens the profile only while logged in.
		main.findViewById(R.id.avatar_image).performClick();
		return host.runUntil(PersonalInfoActivity.class, 5000);
	}

	/** Taps the button of the shown sheet or dialog that says label. */
	private static void tapInDialog(String label) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Looks through the whole dialog window for a text view with exactly this label.
		View button = find(dialog.getWindow().getDecorView(), label);
		assertNotNull(label, button);
		button.performClick();
	}

	private static View find(View view, String label) {
		// Compares the whole text, not part of it.
		if (view instanceof TextView && label.equals(((TextView) view).getText().toString())) {
			return view;
		}
		// Searches children depth-first in order; leaf views skip the loop because of the
		// instanceof check.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), label);
			if (found != null) {
				return found;
			}
		}
		// Null when nothing matches; tapInDialog then fails with the label as its message.
		return null;
	}

	@Test
	public void editsProfileFromMyTab() throws Exception {
		PersonalInfoActivity info = open();
		assertEquals("2015-01-01 08:00:00", text(info, R.id.tv_register_time));
		// tv_extra switches the screen into edit mode; the next tap on it saves.
		info.findViewById(R.id.tv_extra).performClick();
		type(info, R.id.et_name, "林小林");
		info.findViewById(R.id.tv_female).performClick();
		info.findViewById(R.id.tv_birthday).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months start at 0, so month 1 is February and the date is 1991-02-03.
		picker.updateDate(1991, 1, 3);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		awaitText(host, info, R.id.tv_birthday, "1991-02-03");
		tapFor(host, info, R.id.tv_extra, "更新成功");
		// After saving, the button reads edit again.
		assertEquals("编辑", text(info, R.id.tv_extra));
		JsonObject user = user("13800000001");
		assertEquals("林小林", user.get("name").getAsString());
		// Picking female stores sex 0 on the server.
		assertEquals(0, user.get("sex").getAsInt());
		assertEquals("1991-02-03", user.get("birthday").getAsString());
	}

	/** Reopened by the system after the process died, with nobody to tell of the save. */
	@Test
	public void aRestoredProfileSaves() throws Exception {
		main = host.startToMain();
		host.logIn(main, "13800000001", "pass1001");
		// Clears the static updateCallback by reflection, as after a process restart; saving must
		// still work without it.
		java.lang.reflect.Field opener = PersonalInfoActivity.class.getDeclaredField("updateCallback");
		opener.setAccessible(true);
		opener.set(null, null);
		// Starts the profile directly instead of through the My tab.
		PersonalInfoActivity info = (PersonalInfoActivity) host.start(new Intent(main, PersonalInfoActivity.class));
		info.findViewById(R.id.tv_extra).performClick();
		type(info, R.id.et_name, "林小林");
		tapFor(host, info, R.id.tv_extra, "更新成功");
		assertEquals("林小林", user("13800000001").get("name").getAsString());
	}

	@Test
	public void avatarAndBindings() throws Exception {
		PersonalInfoActivity info = open();
		File picture = new File(info.getCacheDir(), "picked.png");
		// A plain 40 x 40 PNG in the cache dir stands for the picked picture.
		ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "png", picture);
		info.findViewById(R.id.icon_img).performClick();
		tapInDialog("手机相册");
		Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
		// Delivers the picker's result with the file's Uri.
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		String icon = user("13800000001").get("icon").getAsString();
		// The server's icon value changes once the upload finishes.
		assertTrue(host.idleUntil(() -> !icon.equals(user("13800000001").get("icon").getAsString()), 8000));
		// The stored user's icon then points to the uploaded path.
		assertTrue(host.idleUntil(() -> ((User) PrefsHelper.getObject(info, "user_info", "user_info")).getIcon().startsWith("upload/"), 5000));
		// the My header loads the uploaded avatar (40 x 40) back from the server
		ImageView header = (ImageView) main.findViewById(R.id.avatar_image);
		// A bitmap 40 pixels wide shows that the header loaded the uploaded file back.
		assertTrue(host.idleUntil(() -> header.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) header.getDrawable()).getBitmap().getWidth() == 40, 10000));

		// COMPLETE makes the authorization succeed and return this userId.
		ShareSDK.answer = ShareSDK.COMPLETE;
		ShareSDK.userId = "qq-openid-0001";
		tapFor(host, info, R.id.layout_qq_bind, "绑定QQ成功,你可以直接用QQ账号登录逛起逛起啦！");
		assertEquals("已绑定", text(info, R.id.tv_qq_bind));
		assertEquals("qq-openid-0001", user("13800000001").get("qq").getAsString());
		info.findViewById(R.id.layout_qq_bind).performClick();
		// Tapping the bound row offers unbinding in a dialog.
		tapInDialog("解绑");
		awaitToast(host, "解绑QQ成功");
		assertEquals("点击绑定", text(info, R.id.tv_qq_bind));
		// Unbinding stores an empty string, not null.
		assertEquals("", user("13800000001").get("qq").getAsString());
	}

	@Test
	public void profileErrors() throws Exception {
		PersonalInfoActivity info = open();
		info.findViewById(R.id.tv_extra).performClick();
		// An empty name is rejected before anything is sent.
		type(info, R.id.et_name, "");
		tapFor(host, info, R.id.tv_extra, "请输入昵称");
		info.findViewById(R.id.tv_extra).performClick();
		type(info, R.id.et_name, "林小林");
		// The save fails while offline, so the server still holds the old name.
		offline(() -> tapFor(host, info, R.id.tv_extra, "网络异常"));
		assertEquals("小林", user("13800000001").get("name").getAsString());
		// clientInstalled is false after reset, so WeChat binding stops at the install prompt.
		tapFor(host, info, R.id.layout_wx_bind, "请下载安装微信客户端");
		ShareSDK.answer = ShareSDK.COMPLETE;
		ShareSDK.userId = "qq-openid-0002";
		// The server refuses this id because it belongs to another member, and the row stays
		// unbound.
		tapFor(host, info, R.id.layout_qq_bind, "该账号已绑定其他会员");
		assertEquals("点击绑定", text(info, R.id.tv_qq_bind));
	}

	@Test
	public void logsOut() throws Exception {
		PersonalInfoActivity info = open();
		info.findViewById(R.id.tv_quit).performClick();
		// A successful logout finishes the profile screen.
		assertTrue(host.idleUntil(() -> info.isFinishing(), 8000));
		assertEquals("点击登录", text(main, R.id.menu_login_text));
		assertNull(PrefsHelper.getObject(main, "user_info", "user_info"));
		// Logging out removes the token from the server's record.
		assertNull(user("13800000001").get("token"));
		assertNull(com.tencent.android.tpush.XGPushManager.getAccount());
	}

	@Test
	public void logoutFailureKeepsTheUserAndTheBroadcastClosesMain() throws Exception {
		PersonalInfoActivity info = open();
		// Offline, the logout fails, and the screen and stored user both stay.
		offline(() -> tapFor(host, info, R.id.tv_quit, "网络异常"));
		assertFalse(info.isFinishing());
		assertNotNull(PrefsHelper.getObject(info, "user_info", "user_info"));
		// Sent synchronously, so main has handled it before the next assertion.
		android.support.v4.content.LocalBroadcastManager.getInstance(main.getApplicationContext())
				.sendBroadcastSync(new Intent("com.pelnevia.gqm.logout"));
		assertTrue(main.isFinishing());
	}
}
