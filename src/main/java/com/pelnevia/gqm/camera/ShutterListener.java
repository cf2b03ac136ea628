/*
 * Plays a beep at the shutter moment of a capture, using a tone generator stored on the camera
 * manager.
 */
package com.pelnevia.gqm.camera;

import android.hardware.Camera;
import android.media.AudioManager;
import android.media.ToneGenerator;

class ShutterListener implements Camera.ShutterCallback {

    final AutoFocusListener focusListener;

    ShutterListener(AutoFocusListener focusListener) {
        this.focusListener = focusListener;
    }

    @Override
    public void onShutter() {
        // The generator is created once at full music-stream volume. Later captures reuse it.
        if (focusListener.manager.toneGenerator == null) {
            // 拍照的响声
            focusListener.manager.toneGenerator = new ToneGenerator(
                    AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
        }
        focusListener.manager.toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP);
    }
}
