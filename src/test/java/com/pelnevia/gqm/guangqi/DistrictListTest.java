package com.pelnevia.gqm.guangqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevia.gqm.AppApplication;
import com.pelnevia.gqm.AppHost;
import com.pelnevia.gqm.R;
import com.pelnevia.gqm.gqmap.state.RouteState;
import com.pelnevia.gqm.main.FragmentMain;
import com.pelnevia.gqm.util.AppConfig;
import com.pelnevia.gqm.util.PrefsHelper;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

/**
 * Pick a city and a mall. Tab 0's FragmentGuangqiParent puts the district list in its
 * content when it builds its view while AppApplication.retryCount is not 2; FragmentMain sets 2
 * before its layout builds the parent, so the tests run that step on tab 0's parent once the app
 * has started, with retryCount 1.
 */
@RunWith(RobolectricTestRunner.class)
public class DistrictListTest {
	private final AppHost host = new AppHost();
	private FragmentMain main;

	@BeforeClass
	public static void server() throws Exception {
		BackendServer.start();
	}

	@After
	public void reset() {
		System.clearProperty("gqm.lat");
		System.clearProperty("gqm.lng");
		System.clearProperty("gqm.city");
		// The app keeps its last fix in a static cache; the next fix may be throttled away.
		RouteState.routeCache.setLocation(null);
		AppConfig.apiUrl = System.getProperty("gqm.apiUrl");
	}

	private void openList() {
		// The start's map leaves tab 0 first (popped, as the parent itself clears a map it rebuilds).
		main.getSupportFragmentManager().popBackStackImmediate();
		AppApplication.retryCount = 1;
		main.getSupportFragmentManager().findFragmentById(R.id.fragment_todo).onCreateView(main.getLayoutInflater(), null, null);
		assertTrue(host.idleUntil(() -> list() != null, 5000));
	}

	private View list() {
		Fragment list = main.getSupportFragmentManager().findFragmentByTag("DistrictList");
		return list == null ? null : list.getView();
	}

	private boolean shows(String text) {
		// The carousel lays its items out while it draws, as on a device.
		list().draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
		return AppHost.texts(list()).contains(text);
	}

	private boolean mapOpened() {
		return main.getSupportFragmentManager().findFragmentByTag("map") != null && AppApplication.retryCount == 2;
	}

	private String pref(String key) {
		return (String) PrefsHelper.getObject(RuntimeEnvironment.getApplication(), "temp_data", key);
	}

	@Test
	public void pickAnotherCityAndItsMallInThePopup() {
		main = host.startToMain();
		openList();
		assertTrue(host.idleUntil(() -> shows("光谷商圈 >") && shows("江汉路商圈 >"), 10000));
		assertTrue(shows("武汉"));

		list().findViewById(R.id.city_name).performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		ListView cities = (ListView) popup.findViewById(R.id.cityList);
		assertEquals("[武汉, 长沙]", AppHost.texts(cities).toString());
		// Closing the popup brings 拍一拍 and search back.
		list().findViewById(R.id.city_name).performClick();
		assertEquals(View.VISIBLE, list().findViewById(R.id.paiyipai).getVisibility());
		assertEquals(View.VISIBLE, list().findViewById(R.id.searchBtn).getVisibility());
		list().findViewById(R.id.city_name).performClick();
		cities.performItemClick(null, 1, 1);
		assertTrue(host.idleUntil(() -> shows("五一广场商圈 >"), 10000));
		ListView markets = (ListView) popup.findViewById(R.id.marketList);
		assertEquals("[五一广场商圈]", AppHost.texts(markets).toString());

		markets.performItemClick(null, 0, 0);
		assertTrue(host.idleUntil(this::mapOpened, 5000));
		// The map's loader then sets its own city and circle codes; the names stay.
		assertEquals("长沙", pref("selected_city_name"));
		assertEquals("五一广场商圈", pref("selected_circle_name"));
		assertEquals("长沙", ((TextView) list().findViewById(R.id.city_name)).getText().toString());
	}

	@Test
	public void tapAMallOfTheCarouselOpensItsMap() {
		main = host.startToMain();
		openList();
		assertTrue(host.idleUntil(() -> shows("江汉路商圈 >"), 10000));
		ViewGroup items = (ViewGroup) ((ViewGroup) list().findViewById(R.id.autoview)).getChildAt(0);
		items.getChildAt(1).findViewById(R.id.market_picture).performClick();
		assertTrue(host.idleUntil(this::mapOpened, 5000));
		assertEquals("江汉路商圈", pref("selected_circle_name"));
	}

	@Test
	public void aFixInsideAMallOpensItsMapAndTheFixCityIsChosen() {
		System.setProperty("gqm.lat", "28.196");
		System.setProperty("gqm.lng", "112.977");
		System.setProperty("gqm.city", "长沙");
		main = host.startToMain();
		// The app was created before the fix was set: the start's map locates the phone anew.
		assertTrue(host.idleUntil(() -> RouteState.routeCache.getLocation() != null
				&& "长沙".equals(RouteState.routeCache.getLocation().getCity()), 20000));
		openList();
		assertTrue(host.idleUntil(this::mapOpened, 10000));
		// The map's loader rewrites the codes on its thread (a key is briefly absent meanwhile).
		assertTrue(host.idleUntil(() -> "长沙".equals(((TextView) list().findViewById(R.id.city_name)).getText().toString())
				&& "五一广场商圈".equals(pref("selected_circle_name")), 5000));
	}

	@Test
	public void networkFailureShowsTheRetryViewAndTheRetryLoads() {
		main = host.startToMain();
		AppConfig.apiUrl = "http://127.0.0.1:1";
		openList();
		assertTrue(host.idleUntil(() -> list().findViewById(R.id.error_view).getVisibility() == View.VISIBLE, 10000));
		AppConfig.apiUrl = System.getProperty("gqm.apiUrl");
		list().findViewById(R.id.error_view).performClick();
		assertTrue(host.idleUntil(() -> shows("光谷商圈 >"), 10000));
	}
}
