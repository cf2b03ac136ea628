package com.pelnevia.gqm.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.pelnevia.gqm.model.User;
import com.pelnevia.gqm.util.AppConfig;

import java.lang.reflect.Field;
import java.net.ServerSocket;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.BackendServer;

/**
 * ServerApi through JsonNetOperator and the HTTP layer against the server stand-in, and the
 * envelope rules of JsonNetOperator. A plain Application hosts them: only the core is used.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServerApiTest {

	private Context context;
	private NetResult result;

	@BeforeClass
	public static void startServer() throws Exception {
		BackendServer.start();
	}

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		AppConfig.context = context;
	}

	/** Runs the main looper until the callback has a result (at most 10 s). */
	private NetResult await() throws InterruptedException {
		for (int i = 0; i < 200 && result == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotNull("no result", result);
		return result;
	}

	private final ResultCallback callback = new ResultCallback() {
		@Override
		public void onResult(Object data, int requestType) {
			result = (NetResult) data;
		}
	};

	@Test
	public void loginWithStoredPasswordGivesTheUser() throws Exception {
		ServerApi.login(context, "13800000001", "pass1001", "", "", callback, false);
		assertEquals(0, await().getCode());
		User user = (User) result.getData();
		assertEquals("1", user.getId());
		assertEquals("达人", user.getMemberlevel().getLevname());
		assertNotNull(user.getToken());
	}

	@Test
	public void loginWithWrongPasswordFails() throws Exception {
		ServerApi.login(context, "13800000001", "wrong", "", "", callback, false);
		assertEquals(-1, await().getCode());
		assertEquals("账号或密码错误", result.getMessage());
		assertNull(result.getData());
	}

	@Test
	public void serverNotListeningGives1111() throws Exception {
		String apiUrl = AppConfig.apiUrl;
		ServerSocket socket = new ServerSocket(0);
		AppConfig.apiUrl = "http://127.0.0.1:" + socket.getLocalPort();
		socket.close();
		try {
			ServerApi.login(context, "13800000001", "pass1001", "", "", callback, false);
			assertEquals(1111, await().getCode());
		} finally {
			AppConfig.apiUrl = apiUrl;
		}
	}

	@Test
	public void envelopeRules() throws Exception {
		// No success key counts as success; total and searchname are carried.
		new JsonNetOperator(context, "/", false, true, callback, 31, context)
				.onSuccess("{\"total\":7,\"searchname\":\"鞋\",\"message\":[]}");
		assertEquals(0, result.getCode());
		assertEquals("鞋", result.getSearchName());
		Field total = NetResult.class.getDeclaredField("total");
		total.setAccessible(true);
		assertEquals(7, total.getInt(result));
		// A failure carries errcode as data.
		new JsonNetOperator(context, "/", false, true, callback, 74, context)
				.onSuccess("{\"success\":false,\"message\":\"m\",\"errcode\":\"1005\"}");
		assertEquals(-1, result.getCode());
		assertEquals("1005", result.getData());
		// A success without the key that the request type reads is a failure, not success with no data.
		new JsonNetOperator(context, "/", false, true, callback, 2, context).onSuccess("{\"success\":true}");
		assertEquals(-1, result.getCode());
	}
}
