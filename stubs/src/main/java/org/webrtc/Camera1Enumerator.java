// Stands in for org.webrtc.Camera1Enumerator (lists cameras through the old camera API), whose library is native Android code.
package org.webrtc;

import android.hardware.Camera;

/**
 * Lists the cameras the old camera API reports, named "Camera N, Facing front|back".
 */
@SuppressWarnings("deprecation")
public class Camera1Enumerator implements CameraEnumerator {

    private final boolean captureToTexture;

    public Camera1Enumerator(boolean captureToTexture) {
        this.captureToTexture = captureToTexture;
    }

    @Override
    public String[] getDeviceNames() {
        final int count = Camera.getNumberOfCameras();
        final String[] names = new String[count];
        for (int index = 0; index < count; index++) {
            final Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(index, info);
            names[index] = "Camera " + index + ", Facing "
                    + (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? "front" : "back");
        }
        return names;
    }

    @Override
    public boolean isFrontFacing(String deviceName) {
        return deviceName != null && deviceName.endsWith("Facing front");
    }

    @Override
    public boolean isBackFacing(String deviceName) {
        return deviceName != null && deviceName.endsWith("Facing back");
    }

    @Override
    public CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        return new CameraCapturer(this, deviceName, eventsHandler);
    }

    boolean isCaptureToTexture() {
        return captureToTexture;
    }
}
