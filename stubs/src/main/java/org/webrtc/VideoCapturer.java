// Stands in for org.webrtc.VideoCapturer (a source of camera frames), whose library is native Android code.
package org.webrtc;

import android.content.Context;

/**
 * Produces frames for a video source once initialized and started.
 */
public interface VideoCapturer {

    void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext,
                    CapturerObserver capturerObserver);

    void startCapture(int width, int height, int framerate);

    void stopCapture() throws InterruptedException;

    void dispose();

    boolean isScreencast();
}
