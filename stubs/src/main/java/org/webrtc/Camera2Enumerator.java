// Stands in for org.webrtc.Camera2Enumerator (lists cameras through the camera2 API), whose library is native Android code.
package org.webrtc;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

/**
 * Lists the cameras the device's CameraManager reports, by camera id.
 */
public class Camera2Enumerator implements CameraEnumerator {

    private final CameraManager cameraManager;

    public Camera2Enumerator(Context context) {
        this.cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
    }

    /**
     * True when the device has a camera service and none of its cameras is a legacy camera2
     * device.
     */
    public static boolean isSupported(Context context) {
        final CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        if (manager == null) {
            return false;
        }
        try {
            for (String id : manager.getCameraIdList()) {
                final Integer level = manager.getCameraCharacteristics(id)
                        .get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
                if (level != null && level == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY) {
                    return false;
                }
            }
        } catch (CameraAccessException | RuntimeException e) {
            return false;
        }
        return true;
    }

    @Override
    public String[] getDeviceNames() {
        if (cameraManager == null) {
            return new String[0];
        }
        try {
            return cameraManager.getCameraIdList();
        } catch (CameraAccessException e) {
            return new String[0];
        }
    }

    @Override
    public boolean isFrontFacing(String deviceName) {
        return facing(deviceName) == CameraCharacteristics.LENS_FACING_FRONT;
    }

    @Override
    public boolean isBackFacing(String deviceName) {
        return facing(deviceName) == CameraCharacteristics.LENS_FACING_BACK;
    }

    @Override
    public CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        // The capturer made here opens no camera and sends one frame per start, while the library
        // returns a capturer that opens this camera through camera2 and streams its frames.
        return new CameraCapturer(this, deviceName, eventsHandler);
    }

    private int facing(String deviceName) {
        if (cameraManager == null) {
            return -1;
        }
        try {
            final Integer facing = cameraManager.getCameraCharacteristics(deviceName).get(CameraCharacteristics.LENS_FACING);
            return facing != null ? facing : -1;
        } catch (CameraAccessException | IllegalArgumentException e) {
            return -1;
        }
    }
}
