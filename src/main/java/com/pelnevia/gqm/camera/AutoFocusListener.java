/*
 * Runs once autofocus reports back, then asks the camera to take a picture with a shutter-sound
 * handler and a JPEG handler that saves the image. If starting the capture throws, the listener
 * hears of the failure at once.
 */
package com.pelnevia.gqm.camera;

import android.hardware.Camera;

/**
 * 拍照监听
 */
class AutoFocusListener implements Camera.AutoFocusCallback {

    final CameraManager manager;

    private final PictureListener callback;

    AutoFocusListener(CameraManager manager, PictureListener callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        // 对焦成功，取消对焦
        if (success) {
            camera.cancelAutoFocus();
        }
        try {
            camera.takePicture(new ShutterListener(this),
                    null,
                    new PictureHandler(this, callback));
        } catch (RuntimeException ex) {
            // A failed capture start is reported as false with a null path.
            callback.onPictureResult(false, null);
            ex.printStackTrace();
        } finally {
            CameraManager.busy = false;
        }

    }
}
