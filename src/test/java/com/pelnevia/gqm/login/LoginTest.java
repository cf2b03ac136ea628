/*
 * Logs in from the My tab through AppHost.logIn and checks the shown name and the saved
 * login_name. It then drives the login screen through an empty form, a wrong password and an
 * unreachable server, and each of these must leave the screen open with no user_info saved.
 */
package com.pelnevia.gqm.login;

import static com.pelnevia.gqm.login.AccountSteps.*;
import static org.junit.Assert.*;

import com.pelnevia.gqm.AppHost;
import com.pelnevia.gqm.R;
import com.pelnevia.gqm.main.FragmentMain;
import com.pelnevia.gqm.util.PrefsHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Logging in with account and password from the My tab. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	@BeforeClass
	public static void server() throws Exception {
		start();
	}

	@Test
	public void logsInFromMyTab() {
		AppHost host = new AppHost();
		FragmentMain main = host.startToMain();
		host.logIn(main, "13800000001", "pass1001");
		assertEquals("小林", text(main, R.id.menu_login_text));
		assertEquals("13800000001", PrefsHelper.getObject(main, "login_info", "login_name"));
	}

	@Test
	public void loginErrorsKeepTheScreen() throws Exception {
		AppHost host = new AppHost();
		LoginActivity login = openLogin(host, host.startToMain());
		tapFor(host, login, R.id.login_button_submit, "账号或密码为空");
		type(login, R.id.login_account, "13800000001");
		type(login, R.id.login_password, "wrong1");
		tapFor(host, login, R.id.login_button_submit, "账号或密码错误");
		type(login, R.id.login_password, "pass1001");
		// offline() points AppConfig.apiUrl at a port that was just closed, so the request fails
		// instead of reaching BackendServer.
		offline(() -> tapFor(host, login, R.id.login_button_submit, "网络异常"));
		assertFalse(login.isFinishing());
		assertNull(PrefsHelper.getObject(login, "user_info", "user_info"));
	}
}
