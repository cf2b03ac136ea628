package com.pelnevia.gqm.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.ToneGenerator;
import android.view.SurfaceHolder;

import com.pelnevia.gqm.util.AppConfig;
import com.pelnevia.gqm.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 相机管理
 * One camera for the whole process: the map's focus loop (AutoFocusTask) and the photo screen
 * (PaiyipaiActivity) both go through this instance. The preview is shown in the registered
 * MaskSurfaceView, turned to portrait.
 */
public class CameraManager {
	/**
	 * True from a capture request until its picture is handled; the focus loop waits meanwhile.
	 */
	public static boolean busy = false;
	/**
	 * True from a capture request until stopPreview or release; further capture taps are ignored.
	 */
	public static boolean ready = false;

	private static CameraManager instance;

	ToneGenerator toneGenerator;
	private Camera camera;
	private boolean previewing = false;
	private MaskSurfaceView maskView;

	public static synchronized CameraManager getInstance(Context context) {
		if (instance == null) {
			instance = new CameraManager();
		}
		return instance;
	}

	public void setMaskView(MaskSurfaceView maskView) {
		this.maskView = maskView;
	}

	public MaskSurfaceView getPreview() {
		return maskView;
	}

	public Camera getCamera() {
		return camera;
	}

	/**
	 * Open and previewing.
	 */
	public boolean isOpened() {
		return camera != null && previewing;
	}

	/**
	 * Opens the camera (if closed) and previews into holder. The preview size is the camera's
	 * size nearest in shape to previewWidth x previewHeight, or to the screen when those are 0.
	 * format is the surface's format; the camera keeps its own.
	 */
	public synchronized void open(SurfaceHolder holder, int format, int previewWidth,
			int previewHeight, int screenWidth, int screenHeight, Context context) throws IOException {
		if (camera == null) {
			camera = Camera.open();
		}
		Camera.Parameters parameters = camera.getParameters();
		Camera.Size size = previewWidth > 0 && previewHeight > 0
				? nearestSize(parameters.getSupportedPreviewSizes(), previewWidth, previewHeight)
				: nearestSize(parameters.getSupportedPreviewSizes(), screenWidth, screenHeight);
		if (size != null) {
			parameters.setPreviewSize(size.width, size.height);
			camera.setParameters(parameters);
		}
		camera.setDisplayOrientation(90);
		camera.setPreviewDisplay(holder);
		camera.startPreview();
		previewing = true;
	}

	/**
	 * Camera sizes are landscape; the portrait target is compared on its side.
	 */
	private static Camera.Size nearestSize(List<Camera.Size> sizes, int width, int height) {
		if (sizes == null || width <= 0 || height <= 0) {
			return null;
		}
		float ratio = (float) Math.max(width, height) / Math.min(width, height);
		Camera.Size best = null;
		for (Camera.Size size : sizes) {
			if (best == null || Math.abs((float) size.width / size.height - ratio)
					< Math.abs((float) best.width / best.height - ratio)) {
				best = size;
			}
		}
		return best;
	}

	/**
	 * Previews again on the open camera, e.g. after a picture stopped it.
	 */
	public synchronized void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	/**
	 * Ends the capture state and stops the preview; the next capture starts it again.
	 */
	public synchronized void stopPreview() {
		if (camera != null && previewing) {
			camera.stopPreview();
		}
		previewing = false;
		ready = false;
	}

	public synchronized void release() {
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		previewing = false;
		busy = false;
		ready = false;
	}

	/**
	 * Focuses and takes a picture (AutoFocusListener); the result goes to listener. Does nothing
	 * while the camera is closed.
	 */
	public synchronized void setPictureListener(PictureListener listener) {
		if (camera == null) {
			return;
		}
		busy = true;
		ready = true;
		startPreview();
		camera.autoFocus(new AutoFocusListener(this, listener));
	}

	/**
	 * Keeps the part of a taken picture inside the mask frame. Returns the file path, or null.
	 */
	public String savePicture(byte[] data) {
		// takePicture has stopped the preview.
		previewing = false;
		return saveImage(data, "picture.jpg", true);
	}

	/**
	 * Stores a JPEG preview frame for upload. Returns the file path, or null.
	 */
	public String processImage(byte[] jpeg) {
		return saveImage(jpeg, "preview.jpg", false);
	}

	private String saveImage(byte[] jpeg, String name, boolean crop) {
		Bitmap picture = jpeg == null ? null : BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
		if (picture == null) {
			return null;
		}
		// The preview is shown turned by 90 degrees, so the picture is turned the same way.
		Matrix matrix = new Matrix();
		matrix.postRotate(90);
		picture = Bitmap.createBitmap(picture, 0, 0, picture.getWidth(), picture.getHeight(), matrix, true);
		if (crop && maskView != null) {
			// {maskWidth, maskHeight, previewWidth, previewHeight} in preview pixels; the frame is
			// centred across and drawn 84 dp below the top (MaskOverlayView).
			int[] mask = maskView.getMaskSize();
			if (mask[0] > 0 && mask[1] > 0 && mask[2] > 0 && mask[3] > 0) {
				float sx = (float) picture.getWidth() / mask[2];
				float sy = (float) picture.getHeight() / mask[3];
				int top = Utils.dipToPx(maskView.context, 84);
				int x = Math.max(0, (int) ((mask[2] - mask[0]) / 2 * sx));
				int y = Math.max(0, (int) (top * sy));
				int w = Math.min(picture.getWidth() - x, (int) (mask[0] * sx));
				int h = Math.min(picture.getHeight() - y, (int) (mask[1] * sy));
				if (w > 0 && h > 0) {
					picture = Bitmap.createBitmap(picture, x, y, w, h);
				}
			}
		}
		File file = new File(AppConfig.tempDir, name);
		file.getParentFile().mkdirs();
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
			return file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
