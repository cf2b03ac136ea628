/*
 * Tests third-party login through a ShareSDK whose static fields decide the outcome: answer
 * (COMPLETE or ERROR), the returned user id and name, and whether the client counts as installed.
 * signInAs sets a successful answer before a button tap. reset() puts every field back along with
 * the member table, so one test's answer does not leak into the next. An id already bound to a
 * member logs straight in. An unknown id opens ThirdpartRegisterActivity, which either registers a
 * new member with that id or, for a phone already registered, opens a second login screen to bind
 * the id to that member.
 */
package com.pelnevia.gqm.login;

import static com.pelnevia.gqm.login.AccountSteps.*;
import static org.junit.Assert.*;

import com.pelnevia.gqm.AppHost;
import com.pelnevia.gqm.R;
import com.pelnevia.gqm.main.FragmentMain;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.sharesdk.framework.ShareSDK;

/** QQ / WeChat login, and registering a new account for a third-party id. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {
	@BeforeClass
	public static void server() throws Exception {
		start();
	}

	private final AppHost host = new AppHost();

	@After
	public void reset() throws Exception {
		host.close();
		ShareSDK.answer = 0;
		ShareSDK.userId = null;
		ShareSDK.userName = null;
		ShareSDK.clientInstalled = false;
		restoreUsers();
	}

	private static void signInAs(String id, String name) {
		ShareSDK.answer = ShareSDK.COMPLETE;
		ShareSDK.userId = id;
		ShareSDK.userName = name;
	}

	@Test
	public void wechatLogsInBoundMember() {
		FragmentMain main = host.startToMain();
		LoginActivity login = openLogin(host, main);
		// The installed flag must be set before the login_weixin tap; the error test shows the
		// toast given without it.
		ShareSDK.clientInstalled = true;
		signInAs("wx-openid-0003", "老周的微信");
		login.findViewById(R.id.login_weixin).performClick();
		assertTrue(host.idleUntil(() -> login.isFinishing(), 10000));
		host.runUntil(FragmentMain.class, 5000);
		assertEquals("老周", text(main, R.id.menu_login_text));
	}

	@Test
	public void unboundQqRegistersNewAccount() throws Exception {
		LoginActivity login = openLogin(host, host.startToMain());
		signInAs("qq-openid-new7", "QQ新人");
		login.findViewById(R.id.login_qq).performClick();
		ThirdpartRegisterActivity register = host.runUntil(ThirdpartRegisterActivity.class, 10000);
		// The nickname field is filled in from the third-party name.
		assertEquals("QQ新人", text(register, R.id.edittext_nickname));
		type(register, R.id.edittext_phone, "13900000027");
		tapFor(host, register, R.id.btn_submit, "验证码已发送");
		type(register, R.id.edittext_code, store().code("13900000027"));
		type(register, R.id.edittext_password, "pass2700");
		register.findViewById(R.id.btn_submit).performClick();
		awaitToast(host, "注册成功");
		FragmentMain main = host.runUntil(FragmentMain.class, 10000);
		main.findViewById(R.id.tab_3).performClick();
		awaitText(host, main, R.id.menu_login_text, "QQ新人");
		// The third-party id is saved in the new member's qq field.
		assertEquals("qq-openid-new7", user("13900000027").get("qq").getAsString());
	}

	@Test
	public void editedNicknameIsRegistered() throws Exception {
		LoginActivity login = openLogin(host, host.startToMain());
		signInAs("qq-openid-new9", "QQ新人");
		login.findViewById(R.id.login_qq).performClick();
		ThirdpartRegisterActivity register = host.runUntil(ThirdpartRegisterActivity.class, 10000);
		// Overwrites the prefilled nickname, and the typed value, not the third-party name, must
		// reach the server.
		type(register, R.id.edittext_nickname, "改过的名字");
		type(register, R.id.edittext_phone, "13900000026");
		tapFor(host, register, R.id.btn_submit, "验证码已发送");
		type(register, R.id.edittext_code, store().code("13900000026"));
		type(register, R.id.edittext_password, "pass2600");
		register.findViewById(R.id.btn_submit).performClick();
		awaitToast(host, "注册成功");
		assertEquals("改过的名字", user("13900000026").get("name").getAsString());
	}

	@Test
	public void thirdPartyErrorsAndBindingAMember() throws Exception {
		LoginActivity login = openLogin(host, host.startToMain());
		// No answer has been set yet and clientInstalled is still false, so this tap stops at the
		// install toast.
		tapFor(host, login, R.id.login_weixin, "请下载安装微信客户端");
		ShareSDK.answer = ShareSDK.ERROR;
		tapFor(host, login, R.id.login_qq, "QQ登录失败");
		signInAs("qq-openid-new8", "QQ老友");
		login.findViewById(R.id.login_qq).performClick();
		ThirdpartRegisterActivity register = host.runUntil(ThirdpartRegisterActivity.class, 10000);
		tapFor(host, register, R.id.btn_submit, "手机号不能为空");
		type(register, R.id.edittext_phone, "13800000001");
		tapFor(host, register, R.id.btn_submit, "您已是示例商城会员，请直接登录");
		LoginActivity bind = host.runUntil(LoginActivity.class, 5000);
		// A second login screen is opened for binding, and logging in on it saves the third-party
		// id to member 13800000001.
		assertNotSame(login, bind);
		assertEquals("绑定", text(bind, R.id.title));
		assertEquals("13800000001", text(bind, R.id.login_account));
		type(bind, R.id.login_password, "pass1001");
		bind.findViewById(R.id.login_button_submit).performClick();
		assertTrue(host.idleUntil(() -> bind.isFinishing(), 10000));
		assertEquals("qq-openid-new8", user("13800000001").get("qq").getAsString());
	}
}
