/*
 * Drives MapScreen inside or outside the mall and checks what RouteState.routeCache ends up
 * holding. It covers the engine's node location after repaint broadcasts, the floor and
 * coordinates chosen from shadowed WiFi scan results, the lines written to the record_loc file,
 * and the WiFi helper being replaced when WiFi state broadcasts arrive. BackendServer is started
 * once for the class, and reset() clears the screen after every test so one test's position does
 * not carry into the next. Every wait goes through s.host.idleUntil, which runs the app until its
 * condition holds or the time runs out.
 */
package com.pelnevia.gqm.loc;

import static com.pelnevia.gqm.gqmap.MapScreen.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.support.v4.content.LocalBroadcastManager;

import com.pelnevia.gqm.R;
import com.pelnevia.gqm.gqmap.MapScreen;
import com.pelnevia.gqm.gqmap.state.RouteState;
import com.pelnevia.gqm.loc.wifi.WifiLocateTask;
import com.pelnevia.gqm.util.Utils;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import server.BackendServer;

/** The phone's position in the mall: the engine's position polled every second, WiFi locating. */
@RunWith(RobolectricTestRunner.class)
public class LocatingTest {
	/**
	 * JUnit builds a new LocatingTest for each test, so each test gets its own screen; the
	 * WifiManager is the application's, and shadowOf(wifi) sets the scan results this manager
	 * returns.
	 */
	MapScreen s = new MapScreen();
	Context app = RuntimeEnvironment.getApplication();
	WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);

	@BeforeClass
	public static void server() throws Exception {
		BackendServer.start();
	}

	@After
	public void reset() {
		s.reset();
	}

	/**
	 * Every access point shares the SSID "mall", empty capabilities and 2412 MHz, and differs only
	 * by MAC and level. Level is in dBm, so -42 is a stronger signal than -81.
	 */
	static ScanResult ap(String mac, int level) {
		return ShadowScanResult.newInstance("mall", mac, "", level, 2412);
	}

	@Test
	public void positionIsPolledEverySecond() {
		// Counts REPAINT_INDOORMAP_ACTION broadcasts; two or more means the position was brought
		// back more than once.
		AtomicInteger repaints = new AtomicInteger();
		BroadcastReceiver counter = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				repaints.incrementAndGet();
			}
		};
		LocalBroadcastManager.getInstance(app).registerReceiver(counter, new IntentFilter("REPAINT_INDOORMAP_ACTION"));
		// The receiver is unregistered in finally, so a failed wait does not leave it counting
		// broadcasts in later tests.
		try {
			s.open(IN_MALL);
			// The fix in the mall reaches the engine; the poll brings its position back each second.
			assertTrue(s.host.idleUntil(() -> repaints.get() >= 2 && RouteState.routeCache.getNodeLocation() != null, 10000));
			// The engine must report building 1, floor 1, joined as "1 1".
			assertEquals("1 1", RouteState.routeCache.getNodeLocation().nBuildingID + " " + RouteState.routeCache.getNodeLocation().nFloor);
			assertTrue(RouteState.routeCache.getNode().strSqlite.endsWith("/guanggu01"));
		} finally {
			LocalBroadcastManager.getInstance(app).unregisterReceiver(counter);
		}
	}

	@Test
	public void noIndoorPositionOutsideTheMall() {
		s.open(BUS_STOP);
		// The condition is always false, so idleUntil simply runs the app for 2.5 s, about two and
		// a half poll periods, before checking that no node location was set.
		s.host.idleUntil(() -> false, 2500);
		assertNull(RouteState.routeCache.getNodeLocation());
	}

	@Test
	public void wifiPlacesThePhoneOnItsFloor() throws Exception {
		// The access points the phone hears near 衣尚服饰 on F2.
		shadowOf(wifi).setScanResults(Arrays.asList(ap("a0:b1:c2:d3:00:03", -42), ap("a0:b1:c2:d3:00:01", -81),
				ap("a0:b1:c2:d3:00:02", -74)));
		s.open(IN_MALL);
		// With the scan results above, the node must reach level 2 and then sit at x = 1000, y =
		// 1000.
		assertTrue(s.host.idleUntil(() -> RouteState.routeCache.getNode() != null && RouteState.routeCache.getNode().sLevel == 2, 10000));
		assertEquals("1000 1000", RouteState.routeCache.getNode().coord.nXLongitude + " " + RouteState.routeCache.getNode().coord.nYLatitude);
		// The location record keeps the fix's position (type 2) and the WiFi one (type 1).
		java.util.Set<String> types = new java.util.HashSet<String>();
		// Each record_loc line is comma-separated with its type in the second field; the set keeps
		// the distinct types written while locating.
		for (String line : java.nio.file.Files.readAllLines(new File(Utils.getAppDataPath() + "map/record_loc").toPath())) {
			types.add(line.split(",")[1]);
		}
		assertTrue(types.toString(), types.contains("1") && types.contains("2"));
		// "Locate me" now opens the mall on F2.
		s.map.getMyLocBar().findViewById(R.id.locate_button).performClick();
		// pass comes from MapScreen's static members; the half second lets the click's work run
		// before the floor label is read.
		pass(500);
		assertEquals("F2", s.text(s.map.getFloorControlBar(), R.id.floor_text));
	}

	@Test
	public void wifiOffIsTurnedOnAndItsChangesRestartLocating() {
		// WiFi starts disabled, so opening the mall must switch it on within 5 s or the wait
		// fails.
		wifi.setWifiEnabled(false);
		s.open(IN_MALL);
		assertTrue(s.host.idleUntil(() -> wifi.isWifiEnabled(), 5000));
		// WiFi turned off: a hint; turned on: locating starts again.
		app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
		pass(100);
		assertEquals("请打开wifi以提高定位精度！", ShadowToast.getTextOfLatestToast());
		// Keeps the helper from before the enabled broadcast, so assertNotSame proves a new
		// WifiLocateTask took its place.
		WifiLocateTask before = RouteState.locationHelper;
		app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
		pass(100);
		assertNotSame(before, RouteState.locationHelper);
	}
}
