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

/** Camera positioning on the indoor map: the camera's photo, compared by the image server, places the phone. */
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

	/** A photo the camera took, in front of 衣尚服饰 on F2 (its blue front, a white band), as a file. */
	static String photo(Color front) throws Exception {
		BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(front);
		g.fillRect(0, 0, 64, 48);
		g.setColor(new Color(235, 235, 235));
		g.fillRect(0, 19, 64, 11);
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
		upload(photo(new Color(30, 60, 170)));
		assertTrue(s.host.idleUntil(() -> RouteState.routeCache.getNode() != null && RouteState.routeCache.getNode().sLevel == 2, 10000));
		assertEquals("1000 2200", RouteState.routeCache.getNode().coord.nXLongitude + " " + RouteState.routeCache.getNode().coord.nYLatitude);
	}

	@Test
	public void anUnknownPhotoLeavesThePosition() throws Exception {
		cameraUp();
		// A photo like none of the building's: no position; the camera is let go until the next try.
		upload(photo(new Color(20, 150, 40)));
		assertTrue(s.host.idleUntil(() -> CameraManager.getInstance(app).getCamera() == null, 5000));
		assertEquals(1, RouteState.routeCache.getNode().sLevel);
	}
}
