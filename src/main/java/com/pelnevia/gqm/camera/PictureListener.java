/*
 * Receives the outcome of a capture, with the saved file path on success.
 */
package com.pelnevia.gqm.camera;

public interface PictureListener {

    void onPictureResult(boolean result, String path);

}
