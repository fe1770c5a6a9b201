package com.taldavo.sdk.internal.videovisit.state;

/**
 * The state of the local camera in the console: whether its control can be used, whether the camera
 * is sending, which camera is in use (its facing: 1 front, 2 back, 3 other, 0 unknown) and whether
 * the camera controls are shown.
 */
public final class CameraStateValue {

    private final boolean enabled;
    private final boolean active;
    private final int cameraIndex;
    private final boolean visible;

    public CameraStateValue(boolean enabled, boolean active, int cameraIndex, boolean visible) {
        this.enabled = enabled;
        this.active = active;
        this.cameraIndex = cameraIndex;
        this.visible = visible;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isActive() {
        return active;
    }

    public int getCameraIndex() {
        return cameraIndex;
    }

    public boolean isVisible() {
        return visible;
    }

    @Override
    public String toString() {
        return "CameraStateValue{enabled=" + enabled + ", active=" + active + ", cameraIndex=" + cameraIndex
                + ", visible=" + visible + "}";
    }
}
