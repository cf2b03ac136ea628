/*
 * Captures the mask and preview sizes of a mask view at the moment of construction, in the order
 * mask width, mask height, preview width, preview height.
 */
package com.pelnevia.gqm.camera;

class MaskBounds {

    final MaskSurfaceView maskView;

    int[] bounds;

    MaskBounds(MaskSurfaceView maskView) {
        this.maskView = maskView;
        bounds = new int[4];
        bounds[0] = maskView.maskWidth;
        bounds[1] = maskView.maskHeight;
        bounds[2] = maskView.previewWidth;
        bounds[3] = maskView.previewHeight;
    }
    
}
