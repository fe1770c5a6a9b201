// Stands in for the library's camera capturers (org.webrtc.Camera1Capturer / Camera2Capturer), whose library is native Android code.
package org.webrtc;

import android.content.Context;

/**
 * A capturer for one of the cameras an enumerator lists. It opens no camera: starting it reports
 * the camera opening and delivers one frame of the asked size to its observer; switching moves to
 * the next camera the enumerator lists.
 */
class CameraCapturer implements CameraVideoCapturer {

    private final CameraEnumerator enumerator;
    private final CameraEventsHandler eventsHandler;
    private String cameraName;
    private CapturerObserver capturerObserver;
    private boolean capturing;
    private int width;
    private int height;

    CameraCapturer(CameraEnumerator enumerator, String cameraName, CameraEventsHandler eventsHandler) {
        this.enumerator = enumerator;
        this.cameraName = cameraName;
        this.eventsHandler = eventsHandler;
    }

    @Override
    public synchronized void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext,
                                        CapturerObserver capturerObserver) {
        // Only the observer is kept; the helper and context, which the library's capturers use to
        // receive camera frames, are ignored.
        this.capturerObserver = capturerObserver;
    }

    @Override
    public synchronized void startCapture(int width, int height, int framerate) {
        if (capturerObserver == null) {
            throw new IllegalStateException("CameraCapturer must be initialized before startCapture");
        }
        this.width = width;
        this.height = height;
        capturing = true;
        open();
    }

    @Override
    public synchronized void stopCapture() {
        if (!capturing) {
            return;
        }
        capturing = false;
        capturerObserver.onCapturerStopped();
        if (eventsHandler != null) {
            eventsHandler.onCameraClosed();
        }
    }

    @Override
    public synchronized void dispose() {
        stopCapture();
    }

    @Override
    public boolean isScreencast() {
        return false;
    }

    @Override
    public synchronized void switchCamera(CameraSwitchHandler switchEventsHandler) {
        final String[] names = enumerator.getDeviceNames();
        if (names.length < 2) {
            if (switchEventsHandler != null) {
                switchEventsHandler.onCameraSwitchError("No camera to switch to.");
            }
            return;
        }
        int index = 0;
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(cameraName)) {
                index = i;
            }
        }
        cameraName = names[(index + 1) % names.length];
        if (capturing) {
            open();
        }
        if (switchEventsHandler != null) {
            switchEventsHandler.onCameraSwitchDone(enumerator.isFrontFacing(cameraName));
        }
    }

    private void open() {
        if (eventsHandler != null) {
            eventsHandler.onCameraOpening(cameraName);
        }
        capturerObserver.onCapturerStarted(true);
        if (eventsHandler != null) {
            eventsHandler.onFirstFrameAvailable();
        }
        // A single frame is sent per open and the framerate is never used, where the library's
        // capturers keep delivering camera frames until stopped.
        capturerObserver.onFrameCaptured(new VideoFrame(width, height, 0, System.nanoTime()));
    }
}
