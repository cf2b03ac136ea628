/*
 * Tests shop search and class browsing against the local BackendServer, and holds static helpers
 * that ShopHomeTest and MallDetailTest reuse: an activity's texts, opening search from the Nearby
 * tab, typing a keyword, a substring check and tapping a pull-to-refresh row. The usual path goes
 * from the main screen to the Nearby tab, then SearchActivity with its class grids loaded, then
 * SearchResultActivity with a keyword, then a row to ShopHomeActivity_Zoom. Other tests reach
 * search from tab 0's map through MapScreen and from the start picker's popup. Some point
 * AppConfig.apiUrl at port 1 to bring up retry views, and the @After step restores it.
 */
package com.pelnevia.gqm.guangqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.pelnevia.gqm.AppHost;
import com.pelnevia.gqm.R;
import com.pelnevia.gqm.gqmap.MapScreen;
import com.pelnevia.gqm.main.FragmentMain;
import com.pelnevia.gqm.util.AppConfig;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.BackendServer;

/** Search shops and browse them by class, from the Nearby tab's search tile. */
@RunWith(RobolectricTestRunner.class)
public class ShopSearchTest {
	private final AppHost host = new AppHost();

	@BeforeClass
	public static void server() throws Exception {
		BackendServer.start();
	}

	@After
	public void reset() {
		AppConfig.apiUrl = System.getProperty("gqm.apiUrl");
	}

	static List<String> texts(Activity a) {
		// Gives the texts of every view under the activity's decor view, as AppHost.texts collects
		// them.
		return AppHost.texts(a.getWindow().getDecorView());
	}

	/** From the main screen: the Nearby tab, its search tile; the class grids loaded. */
	static SearchActivity openSearch(AppHost host) {
		FragmentMain main = host.startToMain();
		main.findViewById(R.id.tab_2).performClick();
		main.findViewById(R.id.nearby_search).performClick();
		SearchActivity search = host.runUntil(SearchActivity.class, 5000);
		// This wait's result is not asserted; a caller that needs the grids checks them itself, as
		// searchByNameAndOpenTheShop does.
		host.idleUntil(() -> texts(search).containsAll(java.util.Arrays.asList("美食", "停车场")), 10000);
		return search;
	}

	/** The search page's field, the keyword typed, the results shown. */
	static SearchResultActivity search(AppHost host, SearchActivity search, String keyword) {
		// The search page's field is only a tile that opens SearchResultActivity; the keyword goes
		// into that page's own field, and callers then wait for the rows to load.
		search.findViewById(R.id.search_text).performClick();
		SearchResultActivity result = host.runUntil(SearchResultActivity.class, 5000);
		((EditText) result.findViewById(R.id.sceet_shop_name)).setText(keyword);
		return result;
	}

	/** Whether a text the view shows holds part. */
	static boolean shows(View view, String part) {
		// Matches any text that includes part, so "数码之家" also matches the row "数码之家(光谷步行街A区)", and
		// a single word can rule out a whole row.
		for (String text : AppHost.texts(view)) {
			if (text.contains(part)) {
				return true;
			}
		}
		return false;
	}

	/** Taps row (counted from 0) of a pull-to-refresh list, below its loading header. */
	static void tapRow(com.handmark.pulltorefresh.library.PullToRefreshListView list, int row) {
		ListView view = list.getRefreshableView();
		// The pull-to-refresh list puts its header at position 0, so row 0 is tapped at position
		// and id 1.
		view.performItemClick(null, row + 1, row + 1);
	}

	@Test
	public void searchByNameAndOpenTheShop() {
		SearchActivity search = openSearch(host);
		assertTrue(texts(search).containsAll(java.util.Arrays.asList("全部", "服装服饰", "KTV", "停车场", "地铁口")));
		SearchResultActivity result = search(host, search, "味道");
		assertTrue(host.idleUntil(() -> texts(result).contains("味道小馆(光谷购物中心1楼)"), 10000));
		tapRow(result.shopList, 0);
		ShopHomeActivity_Zoom shop = host.runUntil(ShopHomeActivity_Zoom.class, 5000);
		assertEquals("味道小馆", ((android.widget.TextView) shop.findViewById(R.id.title)).getText().toString());
		// The tapped shop is also put first in the results page's history, read here from its
		// historyShops field.
		assertEquals("101", result.historyShops.get(0).getShopmapid());
	}

	/** The map's search field keeps the shops picked there as its own history. */
	@Test
	public void theMapsSearchKeepsItsHistory() {
		MapScreen map = new MapScreen();
		map.open();
		// The map screen's search bar opens the same SearchResultActivity used from the Nearby
		// tab.
		map.main.findViewById(R.id.search_bar).performClick();
		SearchResultActivity result = map.host.runUntil(SearchResultActivity.class, 5000);
		((EditText) result.findViewById(R.id.sceet_shop_name)).setText("味道");
		assertTrue(map.host.idleUntil(() -> texts(result).contains("味道小馆(光谷购物中心1楼)"), 10000));
		tapRow(result.shopList, 0);
		assertTrue(map.host.runUntil(ShopHomeActivity_Zoom.class, 5000) != null);
		map.main.findViewById(R.id.search_bar).performClick();
		SearchResultActivity again = map.host.runUntil(SearchResultActivity.class, 5000);
		// A second opening from the map lists shop 101 first, so the earlier pick was kept.
		assertEquals("101", again.historyShops.get(0).getShopmapid());
		// MapScreen.reset clears the fix properties and stops the location, camera and focus loops
		// that opening the map started.
		map.reset();
	}

	@Test
	public void browseAClassThenFilterByBuildingAndClass() {
		SearchActivity search = openSearch(host);
		AdapterView<?> grid = (AdapterView<?>) search.findViewById(R.id.down_class_grid);
		// Grid position 1 opens ShopListActivity for that class, whose list and header both show
		// 美食.
		grid.performItemClick(null, 1, 1); // 美食
		ShopListActivity list = host.runUntil(ShopListActivity.class, 5000);
		assertTrue(host.idleUntil(() -> texts(list).contains("味道小馆"), 10000));
		assertTrue(texts(list).contains("美食"));

		list.findViewById(R.id.building_bt).performClick();
		// The building button opens a PopupWindow; the application's latest popup gives its list,
		// whose first entry is 全部.
		ListView buildings = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.popup_list);
		List<String> names = AppHost.texts(buildings);
		assertEquals("全部", names.get(0));
		// The building is picked by its name's index, so the order of buildings does not matter.
		// This class in 光谷步行街 lists no shop, so the empty view shows.
		buildings.performItemClick(null, names.indexOf("光谷步行街"), 0);
		assertTrue(host.idleUntil(() -> list.findViewById(R.id.empty).getVisibility() == View.VISIBLE, 10000));

		list.findViewById(R.id.shop_class_bt).performClick();
		ListView classes = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.popup_list);
		// The class popup reuses the popup_list id and is picked by name; afterwards the list
		// shows 数码之家, and its first row opens that shop.
		classes.performItemClick(null, AppHost.texts(classes).indexOf("数码家居"), 0);
		assertTrue(host.idleUntil(() -> texts(list).contains("数码之家"), 10000));
		tapRow(list.shopList, 0);
		assertEquals("数码之家", ((android.widget.TextView) host.runUntil(ShopHomeActivity_Zoom.class, 5000)
				.findViewById(R.id.title)).getText().toString());
	}

	@Test
	public void theStartPickersSearchPopupListsAndFiltersShops() {
		host.startToMain();
		// SetLocationBar opens the start picker; its search box opens ShopSearchPopup.
		Activity picker = host.start(new Intent(RuntimeEnvironment.getApplication(), ChooseStartLocActivity.class));
		picker.findViewById(R.id.search_box).performClick();
		// The popup's content view is taken right after the tap, before its list loads; the waits
		// below poll that same view.
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertTrue(host.idleUntil(() -> shows(popup, "衣尚服饰(光谷购物中心2楼)"), 10000));
		assertTrue(shows(popup, "数码之家"));
		((EditText) popup.findViewById(R.id.search_edit)).setText("数码");
		// Typing 数码 filters the open popup in place, so it must show 数码之家 and no text containing
		// 衣尚服饰.
		assertTrue(host.idleUntil(() -> shows(popup, "数码之家(光谷步行街A区)") && !shows(popup, "衣尚服饰"), 10000));
	}

	@Test
	public void unknownNamesAndNetworkFailures() {
		SearchActivity search = openSearch(host);
		SearchResultActivity result = search(host, search, "没有这家");
		// A keyword that matches no shop gives this toast rather than rows.
		assertTrue(host.idleUntil(() -> "没有找到您输入的商户，请重新输入关键字".equals(ShadowToast.getTextOfLatestToast()), 10000));
		// Cancel on the results page and back on the search page return to the main screen, which
		// runUntil below picks up.
		result.findViewById(R.id.btn_cancel).performClick();
		search.findViewById(R.id.back_view).performClick();

		// With the network down the class screens show a retry view; a tap loads again.
		AppConfig.apiUrl = "http://127.0.0.1:1";
		FragmentMain main = host.runUntil(FragmentMain.class, 5000);
		main.findViewById(R.id.nearby_search).performClick();
		SearchActivity failed = host.runUntil(SearchActivity.class, 5000);
		View empty = failed.findViewById(R.id.empty_view);
		assertTrue(host.idleUntil(() -> empty.getVisibility() == View.VISIBLE, 10000));
		AppConfig.apiUrl = System.getProperty("gqm.apiUrl");
		empty.performClick();
		assertTrue(host.idleUntil(() -> texts(failed).contains("美食"), 10000));

		AppConfig.apiUrl = "http://127.0.0.1:1";
		((AdapterView<?>) failed.findViewById(R.id.down_class_grid)).performItemClick(null, 1, 1);
		ShopListActivity list = host.runUntil(ShopListActivity.class, 5000);
		View error = list.findViewById(R.id.list_error_layout);
		assertTrue(host.idleUntil(() -> error.getVisibility() == View.VISIBLE, 10000));
		AppConfig.apiUrl = System.getProperty("gqm.apiUrl");
		error.performClick();
		assertTrue(host.idleUntil(() -> texts(list).contains("味道小馆"), 10000));
	}
}
