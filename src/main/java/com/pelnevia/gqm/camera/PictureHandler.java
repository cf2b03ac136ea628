/*
 * Receives the captured JPEG bytes and has the camera manager save them. It then reports to the
 * picture listener whether saving produced a path, and clears the shared busy flag.
 */
package com.pelnevia.gqm.camera;

import android.hardware.Camera;

/**
 * 处理拍照结果
 */
class PictureHandler implements Camera.PictureCallback {

    final AutoFocusListener focusListener;

    private final PictureListener callback;

    PictureHandler(AutoFocusListener focusListener, PictureListener callback) {
        this.focusListener = focusListener;
        this.callback = callback;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        // 存储照片
        String savePath = focusListener.manager.savePicture(data);
        // A null save path counts as failure.
        callback.onPictureResult(savePath != null, savePath);
        CameraManager.busy = false;
    }

}
