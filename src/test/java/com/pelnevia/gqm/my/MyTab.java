package com.pelnevia.gqm.my;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;

import com.pelnevia.gqm.AppHost;
import com.pelnevia.gqm.R;
import com.pelnevia.gqm.main.FragmentMain;

import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Test helpers of the my-area tests: the app on its My tab, taps that open screens, what shows. */
final class MyTab {

	private MyTab() {
	}

	/** Starts the app, logs in as member 1 (users.json) and taps the My tab. */
	static FragmentMain open(AppHost host) {
		FragmentMain main = host.startToMain();
		host.logIn(main, "13800000001", "pass1001");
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
