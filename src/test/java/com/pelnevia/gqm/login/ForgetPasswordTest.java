/*
 * Walks the forgotten-password screen reached from the login screen. A phone number requests a
 * code; that code, read back from the server store, plus a new password changes the password; the
 * app then returns to login with the phone filled in. Each test gets a fresh AppHost, and reset()
 * closes it and calls restoreUsers(), so passwords changed here do not reach other tests. The rule
 * checks cover an unregistered number, a short password, a wrong code and an unreachable server.
 */
package com.pelnevia.gqm.login;

import static com.pelnevia.gqm.login.AccountSteps.*;
import static org.junit.Assert.*;

import android.view.View;

import com.pelnevia.gqm.AppHost;
import com.pelnevia.gqm.R;
import com.pelnevia.gqm.main.FragmentMain;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A new password through a code sent to the phone. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest {
	@BeforeClass
	public static void server() throws Exception {
		start();
	}

	private final AppHost host = new AppHost();

	@After
	public void reset() throws Exception {
		host.close();
		restoreUsers();
	}

	/**
	 * Goes from the My tab to the avatar, the login screen and its forget_password link, then
	 * waits up to 5 s for the forgotten-password screen.
	 */
	private static ForgetPasswordActivity open(AppHost host, FragmentMain main) {
		openLogin(host, main).findViewById(R.id.forget_password).performClick();
		return host.runUntil(ForgetPasswordActivity.class, 5000);
	}

	@Test
	public void newPasswordThenLogin() throws Exception {
		FragmentMain main = host.startToMain();
		ForgetPasswordActivity forget = open(host, main);
		type(forget, R.id.forget_password_phone, "13800000003");
		tapFor(host, forget, R.id.forget_password_confirm_button, "验证码已发送");
		// The code comes from the server store for that phone, the same value the app was sent.
		type(forget, R.id.forget_password_code, store().code("13800000003"));
		type(forget, R.id.forget_password_password, "newpass3");
		tapFor(host, forget, R.id.forget_password_confirm_button, "修改密码成功");
		LoginActivity login = host.runUntil(LoginActivity.class, 5000);
		assertEquals("13800000003", text(login, R.id.login_account));
		type(login, R.id.login_password, "newpass3");
		login.findViewById(R.id.login_button_submit).performClick();
		// The login screen finishing is the sign of success; the server's stored password is
		// checked afterwards.
		assertTrue(host.idleUntil(() -> login.isFinishing(), 10000));
		assertEquals("newpass3", user("13800000003").get("password").getAsString());
	}

	@Test
	public void unknownPhoneLeadsToRegister() throws Exception {
		ForgetPasswordActivity forget = open(host, host.startToMain());
		type(forget, R.id.forget_password_phone, "13900000031");
		tapFor(host, forget, R.id.forget_password_confirm_button, "您还不是悦游悦游会员，请注册");
		assertEquals(View.VISIBLE, forget.findViewById(R.id.title_bar_right_text).getVisibility());
		forget.findViewById(R.id.title_bar_right_text).performClick();
		RegisterActivity register = host.runUntil(RegisterActivity.class, 5000);
		assertEquals("13900000031", text(register, R.id.cet_phone));
		awaitToast(host, "验证码已发送");
	}

	@Test
	public void resetRules() throws Exception {
		ForgetPasswordActivity forget = open(host, host.startToMain());
		type(forget, R.id.forget_password_phone, "13800000002");
		tapFor(host, forget, R.id.forget_password_confirm_button, "验证码已发送");
		type(forget, R.id.forget_password_password, "short");
		tapFor(host, forget, R.id.forget_password_confirm_button, "密码必须为6到12位");
		// Picks a code that cannot match the one issued: 4321 if the server issued 1234, otherwise
		// 1234.
		String wrong = store().code("13800000002").equals("1234") ? "4321" : "1234";
		type(forget, R.id.forget_password_code, wrong);
		// Typing the wrong code raises this toast with no tap at all.
		awaitToast(host, "验证码错误");
		type(forget, R.id.forget_password_password, "newpass2");
		tapFor(host, forget, R.id.forget_password_confirm_button, "验证码错误");
		type(forget, R.id.forget_password_code, store().code("13800000002"));
		// With the server unreachable the change fails with the network toast, so the stored
		// password is still pass1002.
		offline(() -> tapFor(host, forget, R.id.forget_password_confirm_button, "网络异常"));
		assertEquals("pass1002", user("13800000002").get("password").getAsString());
	}
}
