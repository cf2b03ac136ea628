/*
 * Registers from the login screen in two steps: first the phone number with the agreement ticked,
 * which requests a code and shows the remaining inputs, then the code, nickname and password. The
 * success test checks the new name both on the main screen, which must be the same FragmentMain
 * instance, and in the server's member table. The rule tests walk through each validation toast in
 * turn. reset() closes the host and restores the member table after each test.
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

/** Registering a new account with a code sent to the phone. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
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

	@Test
	public void registersFromLoginScreen() throws Exception {
		FragmentMain main = host.startToMain();
		openLogin(host, main).findViewById(R.id.register).performClick();
		RegisterActivity register = host.runUntil(RegisterActivity.class, 5000);
		type(register, R.id.cet_phone, "13900000028");
		tapFor(host, register, R.id.btn_register, "验证码已发送");
		// Once the code is sent, the second-step inputs in ll_inputs_layout are shown.
		assertEquals(View.VISIBLE, register.findViewById(R.id.ll_inputs_layout).getVisibility());
		type(register, R.id.cet_code, store().code("13900000028"));
		type(register, R.id.et_nickname, "新朋友");
		type(register, R.id.et_password, "pass2800");
		register.findViewById(R.id.btn_register).performClick();
		awaitToast(host, "注册成功");
		assertTrue(host.idleUntil(() -> register.isFinishing(), 10000));
		// assertSame proves that registration returns to the existing main screen rather than a
		// new one.
		assertSame(main, host.runUntil(FragmentMain.class, 5000));
		assertEquals("新朋友", text(main, R.id.menu_login_text));
		assertEquals("新朋友", user("13900000028").get("name").getAsString());
	}

	@Test
	public void phoneStepRules() throws Exception {
		openLogin(host, host.startToMain()).findViewById(R.id.register).performClick();
		RegisterActivity register = host.runUntil(RegisterActivity.class, 5000);
		tapFor(host, register, R.id.btn_register, "手机号不能为空");
		// Ten digits, one short of the eleven the length toast asks for.
		type(register, R.id.cet_phone, "1390000002");
		tapFor(host, register, R.id.btn_register, "手机号位数不对(11位)");
		type(register, R.id.cet_phone, "13900000029");
		offline(() -> tapFor(host, register, R.id.btn_register, "网络异常"));
		// The first tap unticks the agreement and the second ticks it again, so the
		// registered-member check that follows runs with the agreement accepted.
		register.findViewById(R.id.tv_agreement).performClick();
		tapFor(host, register, R.id.btn_register, "请阅读并同意逛起逛起服务协议");
		register.findViewById(R.id.tv_agreement).performClick();
		type(register, R.id.cet_phone, "13800000002");
		tapFor(host, register, R.id.btn_register, "您已是逛起逛起会员，请直接登录");
		LoginActivity login = host.runUntil(LoginActivity.class, 5000);
		assertEquals("13800000002", text(login, R.id.login_account));
	}

	@Test
	public void detailStepRules() throws Exception {
		openLogin(host, host.startToMain()).findViewById(R.id.register).performClick();
		RegisterActivity register = host.runUntil(RegisterActivity.class, 5000);
		type(register, R.id.cet_phone, "13900000030");
		tapFor(host, register, R.id.btn_register, "验证码已发送");
		// Picks a code that cannot match the issued one: 4321 if the server issued 1234, otherwise
		// 1234.
		String wrong = store().code("13900000030").equals("1234") ? "4321" : "1234";
		type(register, R.id.cet_code, wrong);
		awaitToast(host, "验证码错误");
		tapFor(host, register, R.id.btn_register, "请输入昵称");
		type(register, R.id.et_nickname, "新朋友");
		type(register, R.id.et_password, "12345");
		tapFor(host, register, R.id.btn_register, "密码必须为6到12位");
		type(register, R.id.et_password, "pass3000");
		tapFor(host, register, R.id.btn_register, "验证码错误");
		// After every refusal the number is still not registered on the server.
		assertNull(user("13900000030"));
	}
}
