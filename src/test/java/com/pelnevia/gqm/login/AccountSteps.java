package com.pelnevia.gqm.login;

import android.app.Activity;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelnevia.gqm.AppHost;
import com.pelnevia.gqm.R;
import com.pelnevia.gqm.main.FragmentMain;
import com.pelnevia.gqm.util.AppConfig;

import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

import server.BackendServer;
import server.Store;

/**
 * What the account tests do as a person would (type, tap, wait for a toast), and the server's
 * member table kept as it was before a test changed it.
 */
public final class AccountSteps {
	private static JsonArray users;

	private AccountSteps() {
	}

	public static Store store() throws Exception {
		return BackendServer.start().store;
	}

	/** Starts the server and notes the member table. */
	public static void start() throws Exception {
		if (users == null) {
			users = store().table("users").deepCopy();
		}
	}

	/** Puts the member table back as start() found it. */
	public static void restoreUsers() throws Exception {
		JsonArray table = store().table("users");
		while (table.size() > 0) {
			table.remove(0);
		}
		table.addAll(users.deepCopy());
	}

	public static JsonObject user(String phone) throws Exception {
		return store().find("users", "phone", phone);
	}

	/** The main screen's My tab, its avatar: the login screen. */
	public static LoginActivity openLogin(AppHost host, FragmentMain main) {
		main.findViewById(R.id.tab_3).performClick();
		main.findViewById(R.id.avatar_image).performClick();
		return host.runUntil(LoginActivity.class, 5000);
	}

	public static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	public static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Runs the app until the text view shows text; fails with what it shows. */
	public static void awaitText(AppHost host, Activity screen, int id, String text) {
		if (!host.idleUntil(() -> text.equals(text(screen, id)), 5000)) {
			throw new AssertionError("expected " + text + ", shown: " + text(screen, id));
		}
	}

	/** Taps the view and runs the app until the toast shows; fails with the last toast seen. */
	public static void tapFor(AppHost host, Activity screen, int id, String toast) {
		ShadowToast.reset();
		screen.findViewById(id).performClick();
		awaitToast(host, toast);
	}

	public static void awaitToast(AppHost host, String toast) {
		if (!host.idleUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()), 8000)) {
			throw new AssertionError("expected toast " + toast + ", last: " + ShadowToast.getTextOfLatestToast());
		}
	}

	/** Runs the step with the server unreachable (AppConfig.apiUrl at a closed port). */
	public static void offline(Runnable step) throws Exception {
		String apiUrl = AppConfig.apiUrl;
		ServerSocket socket = new ServerSocket(0);
		AppConfig.apiUrl = "http://127.0.0.1:" + socket.getLocalPort();
		socket.close();
		try {
			step.run();
		} finally {
			AppConfig.apiUrl = apiUrl;
		}
	}
}
