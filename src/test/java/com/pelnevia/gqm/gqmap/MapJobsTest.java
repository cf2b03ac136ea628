package com.pelnevia.gqm.gqmap;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.pelnevia.gqm.AppApplication;
import com.pelnevia.gqm.AppHost;
import com.pelnevia.gqm.R;
import com.pelnevia.gqm.gqmap.model.HistoryLocation;
import com.pelnevia.gqm.gqmap.state.MapConfig;
import com.pelnevia.gqm.gqmap.state.RouteState;
import com.pelnevia.gqm.gqmap.view.NaviMapView;
import com.pelnevia.gqm.guangqi.ChooseStartLocActivity;
import com.pelnevia.gqm.guangqi.FragmentGuangqi;
import com.pelnevia.gqm.guangqi.ShopHomeActivity_Zoom;
import com.pelnevia.gqm.main.FragmentMain;
import com.pelnevia.gqm.util.AppConfig;
import com.pelnevia.gqm.util.PrefsHelper;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;

import server.BackendServer;

/** The indoor and outdoor map of tab 0: loading, buildings and floors, places, routes. */
@RunWith(RobolectricTestRunner.class)
public class MapJobsTest {
	/** 味道小馆 (shop 101, F1) and 衣尚服饰 (shop 102, F2) in 光谷购物中心, and the bus stop outside. */
	static final LatLng SHOP_101 = new LatLng(30.505290, 114.399292), SHOP_102 = new LatLng(30.505218, 114.399292);
	static final String[] BUS_STOP = { "30.50484", "114.3995" };

	AppHost host = new AppHost();
	NaviMapView map;
	FragmentMain main;

	@BeforeClass
	public static void server() throws Exception {
		BackendServer.start();
	}

	@After
	public void reset() {
		System.clearProperty("gqm.lat");
		System.clearProperty("gqm.lng");
		PoiSearch.clearPlaces();
		AppApplication.stopLocation();
	}

	/** Time passes on the main looper (animations, delayed messages) as on a device. */
	static void pass(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Starts the app where the phone's fix is (lat, lng; null: the default fix) and waits for tab 0's map. */
	NaviMapView openMap(String... fix) {
		if (fix.length > 0) {
			System.setProperty("gqm.lat", fix[0]);
			System.setProperty("gqm.lng", fix[1]);
		}
		main = host.startToMain();
		FragmentGuangqi fragment = (FragmentGuangqi) FragmentMain.fragmentManager.findFragmentByTag("map");
		assertTrue(host.idleUntil(() -> fragment.getMapView() != null, 20000));
		pass(1000);
		return map = fragment.getMapView();
	}

	List<String> screen() {
		return AppHost.texts(main.getWindow().getDecorView());
	}

	/** Taps the shown view whose text is text. */
	static void tap(View root, String text) {
		View view = find(root, text);
		assertNotNull(text, view);
		view.performClick();
	}

	static View find(View root, String text) {
		if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = find(((ViewGroup) root).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The person taps a place of the base map: the map SDK tells the app's listener. */
	void tapPlace(String name, LatLng at) {
		AppApplication.locationListener.onMapPoiClick(new MapPoi(name, at));
		assertTrue(host.idleUntil(() -> find(map, name) != null, 5000));
		pass(600);
	}

	Marker badge() {
		for (Overlay overlay : map.getmMapView().getMap().getOverlays()) {
			if (overlay instanceof Marker && ((Marker) overlay).getExtraInfo() != null
					&& ((Marker) overlay).getExtraInfo().getBoolean("area")) {
				return (Marker) overlay;
			}
		}
		return null;
	}

	/** The system hands the finished screen's result back to the main screen. */
	void returnResult(Activity from) {
		assertTrue(host.idleUntil(() -> from.isFinishing(), 5000));
		shadowOf(main).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
		pass(1000);
	}

	/** A returning user's start history of this circle: the places chosen as starts before. */
	static void startHistory(int... shops) {
		java.util.ArrayList<HistoryLocation> items = new java.util.ArrayList<HistoryLocation>();
		for (int shop : shops) {
			HistoryLocation item = new HistoryLocation();
			item.setNodeId(shop);
			item.setAreaId(1);
			item.setName(shop == 101 ? "味道小馆" : "童趣乐园");
			item.setAddress("光谷购物中心");
			items.add(item);
		}
		java.util.HashMap<String, java.util.ArrayList<HistoryLocation>> history = new java.util.HashMap<String, java.util.ArrayList<HistoryLocation>>();
		history.put("420100_01", items);
		PrefsHelper.putObject(RuntimeEnvironment.getApplication(), "poi_data", "start_history", history);
	}

	/** The start and end bar, opened from the map's map_loc button; its start opens the start picker. */
	ChooseStartLocActivity chooseStart() {
		if (map.getSetLocBar() == null) {
			main.findViewById(R.id.map_loc).performClick();
			pass(600);
		}
		map.getSetLocBar().findViewById(R.id.startText).performClick();
		return host.runUntil(ChooseStartLocActivity.class, 5000);
	}

	static void tapRow(Activity activity, int row) {
		android.widget.ListView list = (android.widget.ListView) activity.findViewById(R.id.list);
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
	}

	@Test
	public void chooseTheStartThenRouteAndSwap() {
		startHistory(101);
		openMap(BUS_STOP);
		ChooseStartLocActivity choose = chooseStart();
		assertTrue(AppHost.texts(choose.getWindow().getDecorView()).contains("味道小馆(光谷购物中心)"));
		tapRow(choose, 0);
		returnResult(choose);
		// The start is shown in its building, on its floor, and in the start and end bar.
		assertEquals("味道小馆", ((TextView) map.getSetLocBar().findViewById(R.id.startText)).getText().toString());
		assertEquals(1, map.getmMapIndex());
		assertTrue(screen().containsAll(java.util.Arrays.asList("F1", "味道小馆", "取消起点")));
		// Back outdoors, the person picks the destination on F2: the route runs from the start.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		pass(600);
		tapPlace("衣尚服饰", SHOP_102);
		tap(map, "去那里");
		assertTrue(host.idleUntil(() -> find(map, "衣尚服饰#F2") != null, 10000));
		assertNotNull(find(map, "味道小馆#F1"));
		// The start and end bar, opened again, shows both; swapped, the route runs the other way.
		pass(600);
		main.findViewById(R.id.map_loc).performClick();
		pass(600);
		assertEquals("衣尚服饰", ((TextView) map.getSetLocBar().findViewById(R.id.endText)).getText().toString());
		map.getSetLocBar().findViewById(R.id.swapBtn).performClick();
		assertTrue(host.idleUntil(() -> RouteState.planStore.getSteps().get(0).origin.getName().equals("衣尚服饰"), 10000));
		assertEquals("味道小馆", RouteState.endPoint.getName());
	}

	@Test
	public void startPickerRules() {
		startHistory(104, 101);
		openMap(BUS_STOP);
		// A place no longer on the map is not taken.
		ChooseStartLocActivity choose = chooseStart();
		tapRow(choose, 0);
		assertEquals("未找到该位置！", ShadowToast.getTextOfLatestToast());
		assertFalse(choose.isFinishing());
		tapRow(choose, 1);
		returnResult(choose);
		// On the start's card, "取消起点" drops the start again: routes start here.
		tap(map, "取消起点");
		assertNull(RouteState.startPoint);
		assertEquals("我的位置", ((TextView) map.getSetLocBar().findViewById(R.id.startText)).getText().toString());
		// Clearing the history empties the picker.
		choose = chooseStart();
		choose.findViewById(R.id.clear).performClick();
		assertEquals(0, ((android.widget.ListView) choose.findViewById(R.id.list)).getCount());
	}

	@Test
	public void mallMapLoadsOnTab0() {
		openMap();
		// The archive was fetched and unpacked, the engine answers from it: one badge at the mall.
		String dir = MapConfig.mapDir + "data/hubei/wuhan/01/";
		assertTrue(new File(dir, "buildings").isFile() && new File(dir, "guanggu01_WFP").isFile());
		assertFalse(new File(dir, "Mapdata.zip").exists());
		assertEquals("光谷购物中心", RouteState.buildingList.buildingInfList.get(0).strCHNName);
		assertEquals(30.5052, badge().getPosition().latitude, 0.0001);
		assertEquals(View.VISIBLE, map.getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.mapLoading).getVisibility());
	}

	@Test
	public void mapLoadFailsWithoutServerAndDataThenRetries() throws Exception {
		// A first start with the server out of reach: no map data yet, so nothing to show.
		java.nio.file.Path data = new File(MapConfig.mapDir).toPath();
		if (data.toFile().exists()) {
			java.nio.file.Files.walk(data).sorted(java.util.Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
		}
		RuntimeEnvironment.getApplication().getSharedPreferences("login_info", 0).edit().clear().commit();
		PrefsHelper.putObject(RuntimeEnvironment.getApplication(), "login_info", "login_count", 1);
		host.launch();
		String api = AppConfig.apiUrl;
		AppConfig.apiUrl = "http://127.0.0.1:1";
		try {
			main = host.runUntil(FragmentMain.class, 20000);
			assertTrue(host.idleUntil(() -> screen().contains("点击重试"), 20000));
			assertEquals("地图加载失败！", ShadowToast.getTextOfLatestToast());
		} finally {
			AppConfig.apiUrl = api;
		}
		main.findViewById(R.id.mapLoading).performClick();
		FragmentGuangqi fragment = (FragmentGuangqi) FragmentMain.fragmentManager.findFragmentByTag("map");
		assertTrue(host.idleUntil(() -> fragment.getMapView() != null, 20000));
	}

	@Test
	public void enterBuildingAndChangeFloor() {
		openMap();
		// The person taps the mall's badge: its floor plan opens on the lowest floor above ground.
		AppApplication.locationListener.onMarkerClick(badge());
		pass(600);
		assertEquals(1, map.getmMapIndex());
		assertTrue(screen().contains("F1"));
		assertTrue(main.findViewById(R.id.topbar_back).isShown());
		tap(map.getFloorControlBar(), "F1");
		android.widget.ListView floors = (android.widget.ListView) map.getFloorControlBar().findViewById(R.id.floor_list);
		assertEquals(2, floors.getCount());
		floors.performItemClick(floors.getAdapter().getView(0, null, floors), 0, 0);
		pass(600);
		assertEquals("F2", ((TextView) map.getFloorControlBar().findViewById(R.id.floor_text)).getText().toString());
		assertEquals(2, RouteState.zoomLevel);
		// Back leaves the building.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		pass(600);
		assertEquals(0, map.getmMapIndex());
		assertFalse(main.findViewById(R.id.topbar_back).isShown());
	}

	@Test
	public void routeFromTheBusStopToAShop() {
		openMap(BUS_STOP);
		tapPlace("味道小馆", SHOP_101);
		assertTrue(screen().containsAll(java.util.Arrays.asList("味道小馆", "光谷购物中心1楼", "去那里")));
		tap(map, "去那里");
		assertTrue(host.idleUntil(() -> RouteState.walkingResult != null, 10000));
		pass(600);
		// Two steps: the walk from here to the south door, then 味道小馆 on F1.
		assertEquals(2, RouteState.planStore.getSteps().size());
		assertTrue(screen().toString(), screen().containsAll(java.util.Arrays.asList("地图上的点", "味道小馆#F1")));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Following the route: the second step opens the mall on its floor.
		tap(map, "味道小馆#F1");
		pass(600);
		assertEquals(1, map.getmMapIndex());
		assertEquals("F1", ((TextView) map.getFloorControlBar().findViewById(R.id.floor_text)).getText().toString());
	}

	@Test
	public void noRouteWithoutAFix() {
		openMap("none", "");
		tapPlace("味道小馆", SHOP_101);
		Object plan = RouteState.planStore;
		tap(map, "去那里");
		pass(600);
		assertEquals("定位失败，请确保定位权限正常打开！", ShadowToast.getTextOfLatestToast());
		assertSame(plan, RouteState.planStore);
		assertEquals("已设终点", ((TextView) map.getShowDetail_baidu().findViewById(R.id.route_forward_btn)).getText().toString());
	}

	@Test
	public void baiduPlaceCardsAndShopPage() {
		openMap();
		// A place of the base map that the mall's map lacks: the card shows what the place search says.
		PoiSearch.addPlace("p1", "光谷广场地铁站", "珞喻路", "", new LatLng(30.5060, 114.4010));
		tapPlace("光谷广场地铁站", new LatLng(30.5060, 114.4010));
		assertTrue(host.idleUntil(() -> screen().contains("珞喻路"), 5000));
		assertTrue(screen().contains("光谷广场地铁站"));
		assertFalse(map.getShowDetail_baidu().findViewById(R.id.route_share_btn).isShown());
		// A shop of the mall: its card opens the shop's page.
		tapPlace("味道小馆", SHOP_101);
		assertTrue(screen().contains("味道小馆"));
		map.getShowDetail_baidu().findViewById(R.id.baidu_map_info_cbi_layout).performClick();
		android.content.Intent shop = shadowOf(main).getNextStartedActivity();
		assertEquals(ShopHomeActivity_Zoom.class.getName(), shop.getComponent().getClassName());
		assertEquals("101 1", shop.getStringExtra("shop_shopmapid") + " " + shop.getStringExtra("shop_areaid"));
	}
}
