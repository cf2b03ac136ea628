package com.pelnevia.gqm.gqmap;

import static com.pelnevia.gqm.gqmap.MapScreen.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.pelnevia.gqm.AppApplication;
import com.pelnevia.gqm.AppHost;
import com.pelnevia.gqm.R;
import com.pelnevia.gqm.gqmap.loader.RoutePlanTask;
import com.pelnevia.gqm.gqmap.model.HistoryLocation;
import com.pelnevia.gqm.gqmap.state.MapConfig;
import com.pelnevia.gqm.gqmap.state.RouteState;
import com.pelnevia.gqm.guangqi.ChooseStartLocActivity;
import com.pelnevia.gqm.guangqi.FragmentGuangqi;
import com.pelnevia.gqm.guangqi.SearchActivity;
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
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;

import server.BackendServer;

/** Tab 0's map: the mall map, buildings and floors, places, routes and their start, facilities, locating. */
@RunWith(RobolectricTestRunner.class)
public class MapJobsTest {
	MapScreen s = new MapScreen();

	@BeforeClass
	public static void server() throws Exception {
		BackendServer.start();
	}

	@After
	public void reset() {
		s.reset();
	}

	/** A returning user's start history of this circle: the shops chosen as starts before. */
	static void startHistory(int... shops) {
		ArrayList<HistoryLocation> items = new ArrayList<HistoryLocation>();
		for (int shop : shops) {
			HistoryLocation item = new HistoryLocation();
			item.setNodeId(shop);
			item.setAreaId(1);
			item.setName(shop == 101 ? "味道小馆" : "童趣乐园");
			item.setAddress("光谷购物中心");
			items.add(item);
		}
		HashMap<String, ArrayList<HistoryLocation>> history = new HashMap<String, ArrayList<HistoryLocation>>();
		history.put("420100_01", items);
		PrefsHelper.putObject(RuntimeEnvironment.getApplication(), "poi_data", "start_history", history);
	}

	/** The start and end bar (the map's map_loc button); its start opens the start picker. */
	ChooseStartLocActivity chooseStart() {
		if (s.map.getSetLocBar() == null) {
			s.main.findViewById(R.id.map_loc).performClick();
			pass(600);
		}
		s.map.getSetLocBar().findViewById(R.id.startText).performClick();
		return s.host.runUntil(ChooseStartLocActivity.class, 5000);
	}

	static void tapRow(AbsListView list, int row) {
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
	}

	@Test
	public void mallMapLoadsOnTab0() {
		s.open();
		// The archive was fetched and unpacked, the engine answers from it: one badge at the mall.
		String dir = MapConfig.mapDir + "data/hubei/wuhan/01/";
		assertTrue(new File(dir, "buildings").isFile() && new File(dir, "guanggu01_WFP").isFile());
		assertFalse(new File(dir, "Mapdata.zip").exists());
		assertEquals("光谷购物中心", RouteState.buildingList.buildingInfList.get(0).strCHNName);
		assertEquals(30.5052, s.badge().getPosition().latitude, 0.0001);
		assertEquals(View.VISIBLE, s.map.getVisibility());
		assertEquals(View.GONE, s.main.findViewById(R.id.mapLoading).getVisibility());
	}

	@Test
	public void mapLoadFailsWithoutServerAndDataThenRetries() throws Exception {
		// A first start while the server is out of reach: no map data yet, nothing to show.
		File data = new File(MapConfig.mapDir);
		if (data.exists()) {
			Files.walk(data.toPath()).sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
		}
		RuntimeEnvironment.getApplication().getSharedPreferences("login_info", 0).edit().clear().commit();
		PrefsHelper.putObject(RuntimeEnvironment.getApplication(), "login_info", "login_count", 1);
		s.host.launch();
		String api = AppConfig.apiUrl;
		AppConfig.apiUrl = "http://127.0.0.1:1";
		try {
			s.main = s.host.runUntil(FragmentMain.class, 20000);
			assertTrue(s.host.idleUntil(() -> s.shows("地图加载失败", "点击重试"), 20000));
			assertEquals("地图加载失败！", ShadowToast.getTextOfLatestToast());
		} finally {
			AppConfig.apiUrl = api;
		}
		s.main.findViewById(R.id.mapLoading).performClick();
		FragmentGuangqi fragment = (FragmentGuangqi) FragmentMain.fragmentManager.findFragmentByTag("map");
		assertTrue(s.host.idleUntil(() -> fragment.getMapView() != null, 20000));
	}

	@Test
	public void enterBuildingAndChangeFloor() {
		s.open();
		// The mall's badge tapped: its floor plan opens on the lowest floor above ground.
		AppApplication.locationListener.onMarkerClick(s.badge());
		pass(600);
		assertEquals(1, s.map.getmMapIndex());
		assertTrue(s.shows("F1"));
		assertTrue(s.main.findViewById(R.id.topbar_back).isShown());
		tap(s.map.getFloorControlBar(), "F1");
		ListView floors = (ListView) s.map.getFloorControlBar().findViewById(R.id.floor_list);
		assertEquals(5, floors.getCount());
		tapRow(floors, 3);
		pass(600);
		assertEquals("F2", s.text(s.map.getFloorControlBar(), R.id.floor_text));
		assertEquals(2, RouteState.zoomLevel);
		// Back leaves the building.
		s.back();
		assertEquals(0, s.map.getmMapIndex());
		assertFalse(s.main.findViewById(R.id.topbar_back).isShown());
	}

	@Test
	public void routeFromTheBusStopToAShop() {
		s.open(BUS_STOP);
		s.tapPlace("味道小馆", SHOP_101);
		assertTrue(s.shows("味道小馆", "光谷购物中心1楼", "去那里"));
		tap(s.map, "去那里");
		assertTrue(s.host.idleUntil(() -> RouteState.walkingResult != null, 10000));
		pass(600);
		// Two steps: the walk from here to the south door, then 味道小馆 on F1.
		assertEquals(2, RouteState.planStore.getSteps().size());
		assertEquals("光谷购物中心南门", RouteState.planStore.getSteps().get(0).destination.getName());
		assertTrue(s.shows("地图上的点", "味道小馆#F1"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Following the route: the second step opens the mall on its floor.
		tap(s.map, "味道小馆#F1");
		pass(600);
		assertEquals(1, s.map.getmMapIndex());
		assertEquals("F1", s.text(s.map.getFloorControlBar(), R.id.floor_text));
		// To 童趣乐园 on F4: the lift's ride passes F2 and F3 with no step of their own.
		s.back();
		s.tapPlace("童趣乐园", new LatLng(30.505290, 114.399500));
		tap(s.map, "去那里");
		assertTrue(s.host.idleUntil(() -> RouteState.planStore.getSteps().size() == 3, 10000));
		assertEquals("直梯", RouteState.planStore.getSteps().get(2).origin.getName());
	}

	@Test
	public void noRouteWithoutAFix() {
		s.open("none", "");
		s.tapPlace("味道小馆", SHOP_101);
		Object plan = RouteState.planStore;
		tap(s.map, "去那里");
		pass(600);
		assertEquals("定位失败，请确保定位权限正常打开！", ShadowToast.getTextOfLatestToast());
		assertSame(plan, RouteState.planStore);
		assertEquals("已设终点", s.text(s.map.getShowDetail_baidu(), R.id.route_forward_btn));
		// Asked for anyway (a route button's broadcast): from here, with no position, no plan.
		LocalBroadcastManager.getInstance(s.main).sendBroadcast(new Intent("GET_ROUTE_PLAN_ACTION").putExtra("type", 1));
		assertTrue(s.host.idleUntil(() -> "导航路径计算错误！".equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertEquals(0, RouteState.planStore.getSteps().size());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// A walking search that a newer plan replaced is dropped.
		RoutePlanTask replaced = new RoutePlanTask();
		replaced.stopped = true;
		replaced.execute(null, SHOP_101, SHOP_102, null, RouteState.endPoint);
		assertTrue(s.host.idleUntil(() -> replaced.getStatus() == AsyncTask.Status.FINISHED, 5000));
		assertNull(RouteState.walkingResult);
	}

	@Test
	public void chooseTheStartThenRouteAndSwap() {
		startHistory(101);
		s.open(BUS_STOP);
		ChooseStartLocActivity choose = chooseStart();
		assertTrue(AppHost.texts(choose.getWindow().getDecorView()).contains("味道小馆(光谷购物中心)"));
		tapRow((ListView) choose.findViewById(R.id.list), 0);
		s.returnResult(choose);
		// The start is shown in its building, on its floor, and in the start and end bar.
		assertEquals("味道小馆", s.text(s.map.getSetLocBar(), R.id.startText));
		assertEquals(1, s.map.getmMapIndex());
		assertTrue(s.shows("F1", "味道小馆", "取消起点"));
		// Back outdoors, the destination on F2: the route runs from the start.
		s.back();
		s.tapPlace("衣尚服饰", SHOP_102);
		tap(s.map, "去那里");
		assertTrue(s.host.idleUntil(() -> find(s.map, "衣尚服饰#F2") != null, 10000));
		assertNotNull(find(s.map, "味道小馆#F1"));
		// The bar, opened again, shows both; swapped, the route runs the other way.
		pass(600);
		s.main.findViewById(R.id.map_loc).performClick();
		pass(600);
		assertEquals("衣尚服饰", s.text(s.map.getSetLocBar(), R.id.endText));
		s.map.getSetLocBar().findViewById(R.id.swapBtn).performClick();
		assertTrue(s.host.idleUntil(() -> RouteState.planStore.getSteps().get(0).origin.getName().equals("衣尚服饰"), 10000));
		assertEquals("味道小馆", RouteState.endPoint.getName());
	}

	@Test
	public void startPickerRules() {
		startHistory(106, 104);
		s.open(BUS_STOP);
		// A place no longer on the map is not taken.
		ChooseStartLocActivity choose = chooseStart();
		ListView history = (ListView) choose.findViewById(R.id.list);
		tapRow(history, 0);
		assertEquals("未找到该位置！", ShadowToast.getTextOfLatestToast());
		assertFalse(choose.isFinishing());
		tapRow(history, 1);
		s.returnResult(choose);
		assertTrue(s.shows("F4", "童趣乐园"));
		// On the start's card, "取消起点" drops the start again: routes start here.
		tap(s.map, "取消起点");
		assertNull(RouteState.startPoint);
		assertEquals("我的位置", s.text(s.map.getSetLocBar(), R.id.startText));
		// Clearing the history empties the picker.
		choose = chooseStart();
		choose.findViewById(R.id.clear).performClick();
		assertEquals(0, ((ListView) choose.findViewById(R.id.list)).getCount());
	}

	@Test
	public void showAFacilityCategory() {
		s.open(BUS_STOP);
		// The map's search page offers the facilities outdoors; the person picks the car park.
		s.main.findViewById(R.id.btnSearch).performClick();
		SearchActivity search = s.host.runUntil(SearchActivity.class, 5000);
		AbsListView grid = (AbsListView) search.findViewById(R.id.down_service_class_grid);
		assertTrue(s.host.idleUntil(() -> grid.getCount() > 0, 5000));
		tapRow(grid, AppHost.texts(grid).indexOf("停车场"));
		s.returnResult(search);
		// One marker at the mall's car park, the map centred there; tapped, it shows the place.
		assertEquals(1, s.map.getServiceMarkers().size());
		Marker marker = s.map.getServiceMarkers().get(0);
		assertEquals("光谷购物中心停车场", marker.getTitle());
		assertEquals(marker.getPosition().latitude, s.map.getmMapView().getMap().getMapStatus().target.latitude, 1e-6);
		AppApplication.locationListener.onMarkerClick(marker);
		assertTrue(s.host.idleUntil(() -> s.shows("光谷购物中心停车场", "光谷广场东"), 5000));
	}

	/** The same from the Nearby tab's search tile: the class opens a new map with its places. */
	@Test
	public void showAFacilityCategoryFromNearby() {
		s.open();
		s.main.findViewById(R.id.tab_2).performClick();
		s.main.findViewById(R.id.nearby_search).performClick();
		SearchActivity search = s.host.runUntil(SearchActivity.class, 5000);
		AbsListView grid = (AbsListView) search.findViewById(R.id.down_service_class_grid);
		assertTrue(s.host.idleUntil(() -> grid.getCount() > 0, 5000));
		tapRow(grid, AppHost.texts(grid).indexOf("停车场"));
		assertTrue(s.host.idleUntil(() -> {
			FragmentGuangqi map = (FragmentGuangqi) FragmentMain.fragmentManager.findFragmentByTag("map");
			return map.getMapView() != s.map && map.getMapView() != null;
		}, 20000));
		s.map = ((FragmentGuangqi) FragmentMain.fragmentManager.findFragmentByTag("map")).getMapView();
		assertEquals("光谷购物中心停车场", s.map.getServiceMarkers().get(0).getTitle());
	}

	@Test
	public void locateMeAndCompass() {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		Sensor compass = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
		shadowOf(sensors).addSensor(compass);
		s.open(IN_MALL);
		// The fix lies in the mall: the engine places the phone on its ground floor.
		assertTrue(s.host.idleUntil(() -> RouteState.routeCache.getNode() != null, 10000));
		// Facing east, the position marker turns.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(compass).setValues(new float[] { 90, 0, 0 }).build());
		assertEquals(270, s.map.getMyPosMarker().getRotate(), 0);
		// "Locate me": the mall opens on the phone's floor, centred on the phone.
		s.map.getMyLocBar().findViewById(R.id.locate_button).performClick();
		pass(500);
		assertEquals(1, s.map.getmMapIndex());
		assertEquals("F1", s.text(s.map.getFloorControlBar(), R.id.floor_text));
		assertEquals(30.505155, s.map.getmMapView().getMap().getMapStatus().target.latitude, 1e-6);
	}

	/** The map loaded before the phone had a fix: the next fix places the position marker. */
	@Test
	public void aLaterFixShowsThePosition() {
		s.open(BUS_STOP);
		s.map.getMyPosMarker().remove();
		s.map.setMyPosMarker(null);
		System.setProperty("gqm.lat", "30.50486");
		try {
			Thread.sleep(5100); // fixes within 5 s of the last one taken are dropped
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		pass(31000);
		assertEquals(30.50486, s.map.getMyPosMarker().getPosition().latitude, 1e-6);
	}

	@Test
	public void locateMeWithoutAFix() {
		s.open("none", "");
		s.map.getMyLocBar().findViewById(R.id.locate_button).performClick();
		assertEquals("定位失败，请确保定位权限正常打开！", ShadowToast.getTextOfLatestToast());
		// The map shows the whole circle instead.
		assertEquals(0, s.map.getmMapIndex());
		assertEquals(30.50596, s.map.getmMapView().getMap().getMapStatus().target.latitude, 1e-4);
	}

	@Test
	public void baiduPlaceCardsAndShopPage() {
		s.open();
		// A place of the base map that the mall's map lacks: the card shows what the place search says.
		PoiSearch.addPlace("p1", "光谷广场地铁站", "珞喻路", "", new LatLng(30.5060, 114.4010));
		s.tapPlace("光谷广场地铁站", new LatLng(30.5060, 114.4010));
		assertTrue(s.host.idleUntil(() -> s.shows("光谷广场地铁站", "珞喻路", "去那里"), 5000));
		assertFalse(s.map.getShowDetail_baidu().findViewById(R.id.route_share_btn).isShown());
		// A shop of the mall: its card opens the shop's page.
		s.tapPlace("味道小馆", SHOP_101);
		assertTrue(s.shows("味道小馆", "分享"));
		s.map.getShowDetail_baidu().findViewById(R.id.baidu_map_info_cbi_layout).performClick();
		Intent shop = shadowOf((Activity) s.main).getNextStartedActivity();
		assertEquals(ShopHomeActivity_Zoom.class.getName(), shop.getComponent().getClassName());
		assertEquals("101 1", shop.getStringExtra("shop_shopmapid") + " " + shop.getStringExtra("shop_areaid"));
	}
}
