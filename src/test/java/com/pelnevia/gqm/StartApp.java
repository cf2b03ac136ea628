package com.pelnevia.gqm;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.pelnevia.gqm.main.FragmentMain;
import com.pelnevia.gqm.main.IntroduceActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import server.BackendServer;

/**
 * Starts the app the way its host does: the server replacement on loopback, then the launcher
 * activity from the manifest, following the screens until the main screen shows; prints what
 * each screen shows and saves a PNG of it under target/. Run: see README ("Starting the app").
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@BeforeClass
	public static void server() throws Exception {
		BackendServer.start();
	}

	@Test
	public void start() throws Exception {
		AppHost host = new AppHost();
		show("splash", host.launch());
		IntroduceActivity intro = host.runUntil(IntroduceActivity.class, 10000);
		if (intro != null) {
			show("introduce", intro);
			// The person pages to the last guide page and taps the enter button.
			android.support.v4.view.ViewPager pager = find(intro.getWindow().getDecorView(), android.support.v4.view.ViewPager.class);
			pager.setCurrentItem(pager.getAdapter().getCount() - 1);
			intro.findViewById(R.id.introduce_enter).performClick();
		}
		FragmentMain main = host.runUntil(FragmentMain.class, 20000);
		if (main == null) {
			throw new AssertionError("the main screen did not show; current: " + host.current());
		}
		host.idleUntil(() -> false, 3000);
		// The map fades in on the looper's clock.
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
		show("main", main);
	}

	private static void show(String name, Activity activity) throws Exception {
		View root = activity.getWindow().getDecorView();
		System.out.println("== " + name + " (" + activity.getClass().getName() + ")");
		for (String text : AppHost.texts(root)) {
			System.out.println("   " + text);
		}
		int w = root.getWidth() > 0 ? root.getWidth() : 480;
		int h = root.getHeight() > 0 ? root.getHeight() : 800;
		// A device draws each frame at the looper's time (an ended fade at its last frame); the
		// drawing time of a view drawn here stays 0, the first frame of any fade it keeps.
		org.robolectric.util.ReflectionHelpers.setField(org.robolectric.util.ReflectionHelpers.getField(root, "mAttachInfo"),
				"mDrawingTime", android.os.SystemClock.uptimeMillis());
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screen-" + name + ".png");
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("   screenshot: " + file.getPath());
	}

	@SuppressWarnings("unchecked")
	private static <T> T find(View view, Class<T> cls) {
		if (cls.isInstance(view)) {
			return (T) view;
		}
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				T found = find(group.getChildAt(i), cls);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
