/*
 * Receives whether the camera opened successfully for preview.
 */
package com.pelnevia.gqm.camera;

public interface MaskListener {
    void onResult(boolean isSuccess);
}
