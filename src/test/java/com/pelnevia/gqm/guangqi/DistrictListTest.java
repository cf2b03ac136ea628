package com.pelnevia.gqm.guangqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevia.gqm.AppApplication;
import com.pelnevia.gqm.AppHost;
import com.pelnevia.gqm.R;
import com.pelnevia.gqm.util.AppConfig;
import com.pelnevia.gqm.util.PrefsHelper;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

/**
 * J4: pick a city and a mall. FragmentGuangqiParent builds the district list when it makes its
 * view while AppApplication.retryCount is not 2; FragmentMain sets 2 before its layout builds tab
 * 0's parent, so the tests host a FragmentGuangqiParent themselves, after the app has started.
 */
@RunWith(RobolectricTestRunner.class)
public class DistrictListTest {
	private final AppHost host = new AppHost();
	private FragmentActivity shell;

	@BeforeClass
	public static void server() throws Exception {
		BackendServer.start();
	}

	@After
	public void reset() {
		System.clearProperty("gqm.lat");
		System.clearProperty("gqm.lng");
		System.clearProperty("gqm.city");
		AppConfig.apiUrl = System.getProperty("gqm.apiUrl");
	}

	private void openList() {
		AppApplication.retryCount = 1;
		shell = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		shell.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FragmentGuangqiParent())
				.commitNow();
	}

	private boolean shows(String text) {
		// The carousel lays its items out while it draws, as on a device.
		View root = shell.getWindow().getDecorView();
		root.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
		return AppHost.texts(root).contains(text);
	}

	private boolean mapOpened() {
		return shell.getSupportFragmentManager().findFragmentByTag("map") != null && AppApplication.retryCount == 2;
	}

	private String pref(String key) {
		return (String) PrefsHelper.getObject(RuntimeEnvironment.getApplication(), "temp_data", key);
	}

	@Test
	public void pickAnotherCityAndItsMallInThePopup() {
		host.startToMain();
		openList();
		assertTrue(host.idleUntil(() -> shows("光谷商圈 >") && shows("江汉路商圈 >"), 10000));
		assertTrue(shows("武汉"));

		shell.findViewById(R.id.city_name).performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		ListView cities = (ListView) popup.findViewById(R.id.cityList);
		assertEquals("[武汉, 长沙]", AppHost.texts(cities).toString());
		cities.performItemClick(null, 1, 1);
		assertTrue(host.idleUntil(() -> shows("五一广场商圈 >"), 10000));
		ListView markets = (ListView) popup.findViewById(R.id.marketList);
		assertEquals("[五一广场商圈]", AppHost.texts(markets).toString());

		markets.performItemClick(null, 0, 0);
		host.idleUntil(() -> false, 500);
		assertTrue(mapOpened());
		// The map's loader then sets its own city and circle codes; the names stay.
		assertEquals("长沙", pref("selected_city_name"));
		assertEquals("五一广场商圈", pref("selected_circle_name"));
		assertEquals("长沙", ((TextView) shell.findViewById(R.id.city_name)).getText().toString());
	}

	@Test
	public void tapAMallOfTheCarouselOpensItsMap() {
		host.startToMain();
		openList();
		assertTrue(host.idleUntil(() -> shows("江汉路商圈 >"), 10000));
		ViewGroup items = (ViewGroup) ((ViewGroup) shell.findViewById(R.id.autoview)).getChildAt(0);
		items.getChildAt(1).findViewById(R.id.market_picture).performClick();
		host.idleUntil(() -> false, 500);
		assertTrue(mapOpened());
		assertEquals("江汉路商圈", pref("selected_circle_name"));
	}

	@Test
	public void aFixInsideAMallOpensItsMapAndTheFixCityIsChosen() {
		System.setProperty("gqm.lat", "28.196");
		System.setProperty("gqm.lng", "112.977");
		System.setProperty("gqm.city", "长沙");
		host.startToMain();
		openList();
		assertTrue(host.idleUntil(this::mapOpened, 10000));
		// The map's loader rewrites the codes on its thread (a key is briefly absent meanwhile).
		assertTrue(host.idleUntil(() -> "长沙".equals(((TextView) shell.findViewById(R.id.city_name)).getText().toString())
				&& "五一广场商圈".equals(pref("selected_circle_name")), 5000));
	}

	@Test
	public void networkFailureShowsTheRetryViewAndTheRetryLoads() {
		host.startToMain();
		AppConfig.apiUrl = "http://127.0.0.1:1";
		openList();
		assertTrue(host.idleUntil(() -> shell.findViewById(R.id.error_view).getVisibility() == View.VISIBLE, 10000));
		AppConfig.apiUrl = System.getProperty("gqm.apiUrl");
		shell.findViewById(R.id.error_view).performClick();
		assertTrue(host.idleUntil(() -> shows("光谷商圈 >"), 10000));
	}
}
