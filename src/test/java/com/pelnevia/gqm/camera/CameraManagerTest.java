/*
 * Checks the camera manager shared by the map and the photo screen against Robolectric's shadow
 * camera. One test runs the open, stop, restart and release lifecycle; another drives an
 * autofocus-triggered capture and reads what the picture listener reports; a third stores a real
 * JPEG through processImage. The static busy and ready flags show whether a capture may start.
 * Releasing after every test returns the manager to closed, so each test starts with no camera.
 */
package com.pelnevia.gqm.camera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;
import java.io.File;

/** The one camera the map's focus loop and the photo screen share. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraManagerTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final CameraManager manager = CameraManager.getInstance(context);
	/**
	 * Built after the manager; the first test expects the manager's preview to be this view.
	 */
	private final MaskSurfaceView mask = new MaskSurfaceView(context, null);

	@After
	public void release() {
		manager.release();
	}

	@Test
	public void openPreviewRelease() throws Exception {
		assertSame(mask, manager.getPreview());
		assertFalse(manager.isOpened());
		// Opening binds the camera to the mask's surface holder and starts the preview at once,
		// with display orientation 90.
		manager.open(mask.getSurfaceView().getHolder(), 256, 0, 0, 1080, 1920, context);
		Camera camera = manager.getCamera();
		ShadowCamera shadow = shadowOf(camera);
		assertTrue(manager.isOpened());
		assertTrue(shadow.isPreviewing());
		assertEquals(90, shadow.getDisplayOrientation());
		assertSame(mask.getSurfaceView().getHolder(), shadow.getPreviewDisplay());

		// Stopped, the focus loop restarts the preview on the same camera.
		manager.stopPreview();
		// isOpened tracks the preview, not the camera: it turns false while getCamera still holds
		// the same camera.
		assertFalse(manager.isOpened());
		assertFalse(shadow.isPreviewing());
		manager.startPreview();
		assertTrue(manager.isOpened());
		assertSame(camera, manager.getCamera());

		manager.release();
		assertTrue(shadow.isReleased());
		assertNull(manager.getCamera());
		assertFalse(manager.isOpened());
	}

	@Test
	public void captureFocusesTakesAndReports() throws Exception {
		final Object[] result = new Object[2];
		manager.setPictureListener(new PictureListener() {
			@Override
			public void onPictureResult(boolean ok, String path) {
				result[0] = ok;
				result[1] = path;
			}
		});
		// Before open, neither static flag is set, so no capture can start.
		assertFalse("no camera, no capture", CameraManager.busy || CameraManager.ready);

		manager.open(mask.getSurfaceView().getHolder(), 256, 0, 0, 1080, 1920, context);
		manager.setPictureListener(new PictureListener() {
			@Override
			public void onPictureResult(boolean ok, String path) {
				result[0] = ok;
				result[1] = path;
			}
		});
		ShadowCamera shadow = shadowOf(manager.getCamera());
		// Opening requests autofocus and raises both busy and ready; the listener set again after
		// open receives the result.
		assertTrue(shadow.hasRequestedAutoFocus());
		assertTrue(CameraManager.busy && CameraManager.ready);

		// The shadow camera's picture is empty: nothing is saved and the failure is reported.
		shadow.invokeAutoFocusCallback(true, manager.getCamera());
		// The report arrives inside invokeAutoFocusCallback, with no looper idling needed.
		assertEquals(Boolean.FALSE, result[0]);
		assertNull(result[1]);
		assertFalse(CameraManager.busy);
		assertTrue("taps stay ignored until the screen resets", CameraManager.ready);
		assertFalse(manager.isOpened());
		manager.stopPreview();
		// Only stopPreview clears ready after a failed capture.
		assertFalse(CameraManager.ready);
	}

	@Test
	public void processImageStoresTheFrame() {
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		// A 64 by 48 bitmap encoded as JPEG gives real image bytes, so a non-empty file is stored;
		// an empty array yields null.
		String path = manager.processImage(jpeg.toByteArray());
		assertTrue(new File(path).length() > 0);
		assertNull(manager.processImage(new byte[0]));
	}
}
