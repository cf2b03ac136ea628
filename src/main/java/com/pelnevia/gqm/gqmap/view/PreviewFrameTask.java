/*
 * Converts one camera preview frame to JPEG, hands it to CameraManager for processing and reports
 * the result to the owner. The frame is read as NV21 at the camera's current preview size, so its
 * bytes must match those parameters. A non-null processing result counts as success.
 */
package com.pelnevia.gqm.gqmap.view;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;

import com.pelnevia.gqm.camera.CameraManager;

import java.io.ByteArrayOutputStream;

class PreviewFrameTask implements Runnable {
  final NaviMapView owner;
  private final byte[] frameData;
  PreviewFrameTask(final NaviMapView aOwner, byte[] frameData) {
    this.owner = aOwner;
    this.frameData = frameData;
  }

  @Override
  public void run() {
    Camera.Size size =
        CameraManager.getInstance(owner.context).getCamera().getParameters()
            .getPreviewSize();
    int width = size.width;
    int height = size.height;
    // 将 NV21 预览帧压缩为 JPEG
    int format = ImageFormat.NV21;
    YuvImage image = new YuvImage(frameData, format, width, height, null);
    ByteArrayOutputStream baos = new ByteArrayOutputStream(frameData.length);
    Rect rect = new Rect(0, 0, width, height);
    int quality = 100;
    // If compression fails, the owner is not called back at all.
    if (image.compressToJpeg(rect, quality, baos)) {
      byte[] picData = baos.toByteArray();

      String data = CameraManager.getInstance(owner.context).processImage(picData);

      boolean success = (data != null);
      owner.onPictureResult(success, data);
    }
  }
}
