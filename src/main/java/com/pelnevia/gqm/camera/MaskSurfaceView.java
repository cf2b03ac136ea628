/*
 * Stacks a camera preview surface and a frame overlay into one layout and holds the sizes both of
 * them share. The preview surface writes the preview width and height when its surface changes.
 * The overlay reads those values with the mask size on each draw. The view registers itself with
 * the CameraManager singleton when it is built.
 */
package com.pelnevia.gqm.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.pelnevia.gqm.util.Utils;

public class MaskSurfaceView extends FrameLayout {

    int screenWidth, screenHeight;
    public int previewWidth, previewHeight;
    int maskWidth, maskHeight;

    Context context;

    private PreviewSurface surfaceView;
    private MaskOverlayView overlayView;

    public MaskSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        surfaceView = new PreviewSurface(this, context);
        overlayView = new MaskOverlayView(this, context);
        // The preview fills the view; the mask overlay is drawn above it.
        addView(surfaceView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(overlayView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // screenWidth is filled from the screen height and screenHeight from the screen width.
        // PreviewTask passes them to the camera in that same order.
        screenWidth = Utils.getScreenHeight(context);
        screenHeight = Utils.getScreenWidth(context);

        CameraManager.getInstance(context).setMaskView(this);
    }

    /**
     * Both arguments are unboxed, so passing null throws a NullPointerException.
     */
    public void setMaskSize(Integer width, Integer height) {
        this.maskHeight = height;
        this.maskWidth = width;
    }

    public void setDrawingEnabled(boolean enabled) {
    }

    /**
     * 给外部提供掩罩尺寸信息：掩罩宽、高，预览区域宽、高
     */
    public int[] getMaskSize() {
        // A new array is built on each call, so later size changes do not alter earlier results.
        return new MaskBounds(this).bounds;
    }

    public PreviewSurface getSurfaceView() {
        return surfaceView;
    }

    public MaskListener getmListener() {
        return listener;
    }

    public void setListener(MaskListener listener) {
        this.listener = listener;
    }

    /**
     * Must be set before the camera opening finishes, because PreviewTask calls it without a null
     * check.
     */
    MaskListener listener;
}
