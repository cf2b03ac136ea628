package com.pelnevia.gqm.nearby;

import static org.junit.Assert.*;

import android.widget.ListView;
import android.widget.TextView;

import com.pelnevia.gqm.AppHost;
import com.pelnevia.gqm.R;
import com.pelnevia.gqm.api.ServerApi;
import com.pelnevia.gqm.gqmap.state.RouteState;
import com.pelnevia.gqm.guangqi.FragmentGuangqi;
import com.pelnevia.gqm.main.FragmentMain;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.BackendServer;

/**
 * A photo of a shop sign finds where one is. Robolectric's camera takes empty pictures, so
 * the test plays the camera: after the shutter tap it hands the screen a saved photo, as the
 * camera's picture callback does.
 */
@RunWith(RobolectricTestRunner.class)
public class PaiyipaiTest {
	private final AppHost host = new AppHost();

	@BeforeClass
	public static void server() throws Exception {
		BackendServer.start();
	}

	@Test
	public void photoOfSignFindsTheShop() throws Exception {
		PaiyipaiActivity camera = openCamera();
		// The preview fills the camera view, and the mask overlay lies above it.
		com.pelnevia.gqm.camera.MaskSurfaceView view = camera.findViewById(R.id.camera_surfaceview);
		assertEquals(2, view.getChildCount());
		assertEquals(view.getWidth(), view.getSurfaceView().getWidth());
		camera.onPictureResult(true, photo("101"));
		PaiyipaiLocationActivity places = host.runUntil(PaiyipaiLocationActivity.class, 5000);
		assertNotNull(Nearby.texts(camera).toString(), places);
		assertTrue(Nearby.texts(places).containsAll(java.util.Arrays.asList("味道小馆", "味道小馆-光谷商圈-1楼")));
		// The place tapped (with no district list stored) becomes the start on tab 0's map.
		FragmentGuangqi map = (FragmentGuangqi) FragmentMain.fragmentManager.findFragmentByTag("map");
		assertTrue(host.idleUntil(() -> map.getMapView() != null, 20000));
		((ListView) places.findViewById(R.id.shop_loc_contents_lv)).performItemClick(null, 0, 0);
		assertEquals(0, FragmentMain.currentTabIndex);
		assertEquals("味道小馆", RouteState.startPoint.getName());
		assertTrue(places.isFinishing());
	}

	/** A photo showing no known sign, and one that never reaches the server, offer a retry. */
	@Test
	public void unknownOrMissingPhoto() throws Exception {
		PaiyipaiActivity camera = openCamera();
		camera.onPictureResult(true, photo(null));
		TextView retry = camera.findViewById(R.id.paiyipai_retry);
		assertTrue(host.idleUntil(() -> retry.isShown(), 5000));
		assertFalse(camera.findViewById(R.id.capture_image).isShown());
		retry.performClick();
		assertTrue(camera.findViewById(R.id.capture_image).isShown());

		camera.findViewById(R.id.capture_image).performClick();
		camera.onPictureResult(true, new File("gone.jpg").getAbsolutePath());
		TextView hint = camera.findViewById(R.id.paiyipai_hint);
		assertTrue(host.idleUntil(() -> hint.isShown() && "没有收到照片".contentEquals(hint.getText()), 5000));
	}

	/** A photo taken before the phone has a location fix offers the retry. */
	@Test
	public void photoWithoutAFix() throws Exception {
		PaiyipaiActivity camera = openCamera();
		com.baidu.location.BDLocation fix = RouteState.routeCache.getLocation();
		RouteState.routeCache.setLocation(null);
		try {
			camera.onPictureResult(true, photo("101"));
			TextView retry = camera.findViewById(R.id.paiyipai_retry);
			assertTrue(host.idleUntil(() -> retry.isShown(), 5000));
		} finally {
			RouteState.routeCache.setLocation(fix);
		}
	}

	/** The coupon search (mode 2, which no tab selects) opens the sign's shop coupons. */
	@Test
	public void couponModeShowsTheShopsCoupons() throws Exception {
		PaiyipaiActivity camera = openCamera();
		ServerApi.findCoupons(camera, 1, null, null, null, 114.4, 30.505, photo("101"), null, camera);
		PaiyipaiCouponActivity coupons = host.runUntil(PaiyipaiCouponActivity.class, 5000);
		assertNotNull(coupons);
		assertTrue(host.idleUntil(() -> Nearby.texts(coupons).contains("衣尚服饰50元代金券"), 5000));
		assertTrue(Nearby.texts(coupons).containsAll(java.util.Arrays.asList("味道小馆优惠券", "味道小馆满100减20")));
		// "More" asks for the next page: the coupons shown are not added again.
		ListView list = coupons.findViewById(R.id.coupon_list);
		int shown = list.getAdapter().getCount();
		coupons.findViewById(R.id.coupon_coupon_layout).performClick();
		host.idleUntil(() -> list.getAdapter().getCount() != shown, 3000);
		assertEquals(shown, list.getAdapter().getCount());
	}

	private PaiyipaiActivity openCamera() {
		FragmentMain main = host.startToMain();
		PaiyipaiActivity camera = Nearby.tile(host, main, R.id.nearby_paiyipai, PaiyipaiActivity.class);
		camera.findViewById(R.id.capture_image).performClick();
		return camera;
	}

	/** A JPEG as the camera saves it: the sign of that shop filling the frame, or a blank wall. */
	private static String photo(String shop) throws Exception {
		BufferedImage photo = new BufferedImage(640, 320, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = photo.createGraphics();
		if (shop == null) {
			g.setPaint(new java.awt.GradientPaint(0, 0, Color.DARK_GRAY, 0, 320, Color.LIGHT_GRAY));
			g.fillRect(0, 0, 640, 320);
		} else {
			g.drawImage(ImageIO.read(new File("stubs/server/data/signs/" + shop + ".png")), 0, 0, 640, 320, null);
		}
		File file = File.createTempFile("photo", ".jpg");
		file.deleteOnExit();
		ImageIO.write(photo, "jpg", file);
		return file.getPath();
	}
}
