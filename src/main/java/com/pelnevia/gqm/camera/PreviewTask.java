/*
 * Opens the camera on a worker thread using the surface holder and the sizes stored on the mask
 * view. It then tells the mask view's listener whether opening succeeded.
 */
package com.pelnevia.gqm.camera;

import android.view.SurfaceHolder;

class PreviewTask implements Runnable {

    final PreviewSurface surfaceView;

    private final SurfaceHolder holder;

    private final int format;

    PreviewTask(PreviewSurface previewSurface, SurfaceHolder holder, int format) {
        this.surfaceView = previewSurface;
        this.holder = holder;
        this.format = format;
    }

    @Override
    public void run() {
        try {
            CameraManager.getInstance(surfaceView.context).open(
                    holder,
                    format,
                    surfaceView.maskView.previewWidth,
                    surfaceView.maskView.previewHeight,
                    surfaceView.maskView.screenHeight,
                    surfaceView.maskView.screenWidth,
                    surfaceView.context);
        } catch (Exception e){
            surfaceView.maskView.listener.onResult(false);
            e.printStackTrace();
            // The early return ensures the listener gets only the failure result, never a success
            // afterwards.
            return;
        }
        surfaceView.maskView.listener.onResult(true);
    }

}
