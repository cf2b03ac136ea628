/*
 * Camera preview surface whose lifecycle drives the camera. When the surface size is known, it
 * stores the size on the mask view. It then opens the camera on a background thread, or points an
 * already open camera at this surface. When the surface is destroyed, the camera is released.
 */
package com.pelnevia.gqm.camera;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * 预览区域
 */
public class PreviewSurface extends SurfaceView implements SurfaceHolder.Callback {

    final MaskSurfaceView maskView;

    private SurfaceHolder holder;

    Context context;

    public PreviewSurface(MaskSurfaceView maskSurfaceView, Context context) {
        super(context);
        this.holder = this.getHolder();
        maskView = maskSurfaceView;
        // A transparent pixel format and on-top Z ordering let this surface be composited above
        // the window.
        holder.setFormat(PixelFormat.TRANSPARENT);
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        this.setZOrderOnTop(true);
        holder.addCallback(this);
        this.context = context;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    /**
     * SurfaceView大小被修改后响应
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The size is stored before opening because PreviewTask reads these fields as the preview
        // dimensions.
        maskView.previewWidth = width;
        maskView.previewHeight = height;

        if (!CameraManager.getInstance(context).isOpened()) {
            // Opening runs off the UI thread. The result reaches the mask view's listener from
            // that worker thread.
            new Thread(new PreviewTask(this, holder, format)).start();
        } else {
            try {
                // 启动预览
                CameraManager.getInstance(context).getCamera().setPreviewDisplay(holder);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Releasing here ties the camera's lifetime to this surface.
        CameraManager.getInstance(context).release();
    }

}
