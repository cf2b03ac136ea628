package com.pelnevia.gqm.my;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;

import com.pelnevia.gqm.AppApplication;
import com.pelnevia.gqm.AppHost;
import com.pelnevia.gqm.R;
import com.pelnevia.gqm.gqmap.state.RouteState;
import com.pelnevia.gqm.main.FragmentMain;

import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Test helpers of the my-area tests: the app on its My tab, taps that open screens, what shows. */
final class MyTab {

	private MyTab() {
	}

	/**
	 * Destroys the screens a test started, newest first, so that their receivers leave the
	 * LocalBroadcastManager, which outlives the test; stops the location client and gives the
	 * route state (static, kept from test to test) back as a new process has it.
	 */
	static void close(AppHost host) {
		host.close();
		AppApplication.stopLocation();
		RouteState.resetAll();
	}

	/** Starts the app, logs in as member 1 (users.json) and taps the My tab. */
	static FragmentMain open(AppHost host) {
		return open(host, "1");
	}

	/** Starts the app, logs in as member n of users.json (account 1380000000n) and taps the My tab. */
	static FragmentMain open(AppHost host, String n) {
		FragmentMain main = host.startToMain();
		host.logIn(main, "1380000000" + n, "pass100" + n);
		main.findViewById(R.id.tab_3).performClick();
		host.idleUntil(() -> false, 300);
		return main;
	}

	/** Taps the view and follows the app to the screen of the given class. */
	static <T extends Activity> T tap(AppHost host, View view, Class<T> screen) {
		view.performClick();
		T shown = host.runUntil(screen, 5000);
		assertNotNull(screen.getSimpleName() + " did not open; current: " + host.current(), shown);
		return shown;
	}

	/** The texts the activity shows, once condition holds for them (or after 5 s). */
	static List<String> texts(AppHost host, Activity activity, String expected) {
		host.idleUntil(() -> AppHost.texts(activity.getWindow().getDecorView()).contains(expected), 5000);
		return AppHost.texts(activity.getWindow().getDecorView());
	}

	/** Runs the looper until the latest toast reads text; false when it never does. */
	static boolean toast(AppHost host, String text) {
		return host.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000);
	}
}
