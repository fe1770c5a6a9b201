// Stands in for com.commonsware.cwac.camera.DeviceProfile (the CWAC camera library), which no registry serves.
package com.commonsware.cwac.camera;

/** The picture limits of a device's camera. */
public abstract class DeviceProfile {

    /** @return the tallest picture height the camera handles, in pixels */
    public abstract int getMaxPictureHeight();

    /** @return the shortest picture height the camera handles, in pixels */
    public abstract int getMinPictureHeight();
}
