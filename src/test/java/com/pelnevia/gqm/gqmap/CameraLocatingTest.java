package com.pelnevia.gqm.gqmap;

import static com.pelnevia.gqm.gqmap.MapScreen.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.graphics.PixelFormat;
import android.os.Message;
import android.view.SurfaceHolder;

import com.pelnevia.gqm.AppApplication;
import com.pelnevia.gqm.R;
import com.pelnevia.gqm.camera.CameraManager;
import com.pelnevia.gqm.gqmap.state.RouteState;
import com.pelnevia.gqm.util.AppConfig;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSurfaceView;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import server.BackendServer;

/** Camera positioning on the indoor map: the camera's photo, compared with the shop signs by the image server, places the phone. */
@RunWith(RobolectricTestRunner.class)
public class CameraLocatingTest {
	MapScreen s = new MapScreen();
	Context app = RuntimeEnvironment.getApplication();
	SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
	Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);

	@BeforeClass
	public static void server() throws Exception {
		BackendServer.start();
	}

	@After
	public void reset() {
		s.reset();
	}

	/** A photo the camera took, stored as the app stores it: of a shop's sign (signs/, null: of a wall). */
	static String photo(String sign) throws Exception {
		BufferedImage image = new BufferedImage(640, 320, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		if (sign != null) {
			g.drawImage(ImageIO.read(new File("stubs/server/data/signs/" + sign + ".png")), 0, 0, 640, 320, null);
		} else {
			g.setColor(new Color(90, 90, 90));
			g.fillRect(0, 0, 640, 320);
			g.setColor(new Color(200, 200, 200));
			g.fillRect(0, 0, 320, 320);
		}
		File file = new File(AppConfig.logoDir, "upload.jpg");
		file.getParentFile().mkdirs();
		ImageIO.write(image, "jpg", file);
		return file.getPath();
	}

	/** Enters the mall with the phone inside it and holds the phone upright: the camera runs. */
	Camera cameraUp() {
		shadowOf(sensors).addSensor(orientation);
		s.open(IN_MALL);
		AppApplication.locationListener.onMarkerClick(s.badge());
		pass(600);
		assertTrue(s.map.getCameraButton().findViewById(R.id.switch_camera).isShown());
		// A second later the camera's preview is laid over the floor plan; its surface comes up
		// (the system's part, done here as the host) and the camera opens on it.
		pass(1000);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(s.map.getmCameraView().getSurfaceView()).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, PixelFormat.TRANSPARENT, 240, 320);
		}
		CameraManager camera = CameraManager.getInstance(app);
		assertTrue(s.host.idleUntil(() -> camera.isOpened(), 5000));
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(orientation).setValues(new float[] { 0, -90, 0 }).build());
		assertTrue(s.host.idleUntil(() -> shadowOf(camera.getCamera()).hasRequestedAutoFocus(), 5000));
		return camera.getCamera();
	}

	/** What NaviMapView.onPictureResult hands on for a stored photo. */
	void upload(String path) {
		Message message = Message.obtain();
		message.what = 12;
		message.obj = path;
		s.map.getMapHandle().sendMessage(message);
	}

	@Test
	public void photoPlacesThePhone() throws Exception {
		Camera camera = cameraUp();
		// Focused, the loop asks the camera for one preview frame.
		shadowOf(camera).invokeAutoFocusCallback(true, camera);
		// The frame would now become the stored photo (PreviewFrameTask); this host's YuvImage has no
		// JPEG encoder, so the stored photo is handed on here as NaviMapView.onPictureResult does.
		// In front of 味道小馆's sign: the phone is placed there.
		upload(photo("101"));
		assertTrue(s.host.idleUntil(() -> RouteState.routeCache.getNode().coord.nYLatitude == 1000, 10000));
		assertEquals("1000 1000 1", RouteState.routeCache.getNode().coord.nXLongitude + " " + RouteState.routeCache.getNode().coord.nYLatitude
				+ " " + RouteState.routeCache.getNode().sLevel);
	}

	@Test
	public void anUnknownPhotoLeavesThePosition() throws Exception {
		cameraUp();
		// A photo of no sign: no position; the camera is let go until the next try.
		int y = RouteState.routeCache.getNode().coord.nYLatitude;
		upload(photo(null));
		assertTrue(s.host.idleUntil(() -> CameraManager.getInstance(app).getCamera() == null, 5000));
		assertEquals(y, RouteState.routeCache.getNode().coord.nYLatitude);
	}
}
