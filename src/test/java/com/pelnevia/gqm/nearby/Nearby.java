package com.pelnevia.gqm.nearby;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.pelnevia.gqm.AppHost;
import com.pelnevia.gqm.R;
import com.pelnevia.gqm.main.FragmentMain;
import com.pelnevia.gqm.util.AppConfig;

import java.util.List;

/** What the nearby tests share: the Nearby tab's tiles, a screen's texts, a network that fails. */
final class Nearby {
	private static final String ONLINE = AppConfig.apiUrl;

	private Nearby() {
	}

	/** Taps the Nearby tab, then one of its tiles; the screen the tile opens. */
	static <T extends Activity> T tile(AppHost host, FragmentMain main, int tile, Class<T> screen) {
		main.findViewById(R.id.tab_2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(tile).performClick();
		return host.runUntil(screen, 5000);
	}

	/**
	 * The offers list (FragmentNearbyOffers, a Nearby tab class nothing creates), put on the main
	 * screen as the tab would hold it, with the tab that id names tapped.
	 */
	static FragmentNearbyOffers offers(FragmentMain main, int tab) {
		FragmentNearbyOffers nearby = new FragmentNearbyOffers();
		main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, nearby).commitNow();
		nearby.getView().findViewById(tab).performClick();
		return nearby;
	}

	static List<String> texts(Activity screen) {
		return AppHost.texts(screen.getWindow().getDecorView());
	}

	/** Requests fail to connect, as without a network (code 1111), until online(). */
	static void offline() {
		AppConfig.apiUrl = "http://127.0.0.1:1";
	}

	static void online() {
		AppConfig.apiUrl = ONLINE;
	}
}
