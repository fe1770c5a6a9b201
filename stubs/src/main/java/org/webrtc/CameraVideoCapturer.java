// Stands in for org.webrtc.CameraVideoCapturer (a camera capturer that can switch cameras), whose library is native Android code.
package org.webrtc;

/**
 * A capturer backed by one of the device's cameras.
 */
public interface CameraVideoCapturer extends VideoCapturer {

    /**
     * Camera life-cycle events.
     */
    interface CameraEventsHandler {
        void onCameraError(String errorDescription);

        void onCameraDisconnected();

        void onCameraFreezed(String errorDescription);

        void onCameraOpening(String cameraName);

        void onFirstFrameAvailable();

        void onCameraClosed();
    }

    /**
     * Outcome of a camera switch.
     */
    interface CameraSwitchHandler {
        void onCameraSwitchDone(boolean isFrontCamera);

        void onCameraSwitchError(String errorDescription);
    }

    /**
     * Moves capture to the next camera the enumerator lists. The handler may be null.
     */
    void switchCamera(CameraSwitchHandler switchEventsHandler);
}
