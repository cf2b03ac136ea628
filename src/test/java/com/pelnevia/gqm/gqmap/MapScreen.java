package com.pelnevia.gqm.gqmap;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.AsyncTask;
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
import com.pelnevia.gqm.camera.CameraManager;
import com.pelnevia.gqm.gqmap.loader.AutoFocusTask;
import com.pelnevia.gqm.gqmap.view.NaviMapView;
import com.pelnevia.gqm.guangqi.FragmentGuangqi;
import com.pelnevia.gqm.main.FragmentMain;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/**
 * Tab 0's map as a person uses it under the test host: where the phone is, taps on the map (the
 * map SDK hands them to the app's listeners), results of screens handed back as the system does.
 */
public class MapScreen {
	/** Places of 光谷购物中心's map: 味道小馆 (shop 101, F1), 衣尚服饰 (102, F2); fixes outside and inside. */
	public static final LatLng SHOP_101 = new LatLng(30.505290, 114.399292), SHOP_102 = new LatLng(30.505218, 114.399292);
	public static final String[] BUS_STOP = { "30.50484", "114.3995" }, IN_MALL = { "30.505155", "114.399396" };

	public final AppHost host = new AppHost();
	public FragmentMain main;
	public NaviMapView map;

	/** Undoes what a test set: the fix, Baidu places, location and WiFi loops, the camera and its loop. */
	public void reset() {
		System.clearProperty("gqm.lat");
		System.clearProperty("gqm.lng");
		PoiSearch.clearPlaces();
		AppApplication.stopLocation();
		AutoFocusTask focus = map == null ? null : map.getTakePictureTask();
		if (focus != null) {
			focus.setStopped(true);
			if (focus.getFocusThread() != null) {
				synchronized (focus.getFocusThread()) {
					focus.getFocusThread().notify();
				}
			}
			host.idleUntil(() -> focus.getStatus() == AsyncTask.Status.FINISHED, 3000);
		}
		CameraManager.getInstance(RuntimeEnvironment.getApplication()).release();
	}

	/** Time passes on the main looper (animations, delayed messages) as on a device. */
	public static void pass(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Starts the app with the phone's fix at (lat, lng) (none: the default fix) and waits for tab 0's map. */
	public NaviMapView open(String... fix) {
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

	public List<String> texts() {
		return AppHost.texts(main.getWindow().getDecorView());
	}

	public boolean shows(String... texts) {
		return texts().containsAll(Arrays.asList(texts));
	}

	public String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Taps the shown view whose text is text. */
	public static void tap(View root, String text) {
		View view = find(root, text);
		assertNotNull(text, view);
		view.performClick();
	}

	public static View find(View root, String text) {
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

	/** A place of the base map tapped, as the map SDK reports it; waits for its card. */
	public void tapPlace(String name, LatLng at) {
		AppApplication.locationListener.onMapPoiClick(new MapPoi(name, at));
		assertTrue(host.idleUntil(() -> find(map, name) != null, 5000));
		pass(600);
	}

	/** The mall's badge on the outdoor map. */
	public Marker badge() {
		for (Overlay overlay : map.getmMapView().getMap().getOverlays()) {
			if (overlay instanceof Marker && ((Marker) overlay).getExtraInfo() != null
					&& ((Marker) overlay).getExtraInfo().getBoolean("area")) {
				return (Marker) overlay;
			}
		}
		return null;
	}

	public void back() {
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		pass(600);
	}

	/** The system hands the finished screen's result back to the main screen. */
	public void returnResult(Activity from) {
		assertTrue(host.idleUntil(() -> from.isFinishing(), 5000));
		shadowOf(main).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
		pass(1000);
	}
}
