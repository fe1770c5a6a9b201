// Stands in for com.commonsware.cwac.camera.CameraHost (the CWAC camera library), which no registry serves.
package com.commonsware.cwac.camera;

/** What a camera view asks of its owner; here only the profile of the device's camera. */
public interface CameraHost {
    DeviceProfile getDeviceProfile();
}
