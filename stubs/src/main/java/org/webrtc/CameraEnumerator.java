// Stands in for org.webrtc.CameraEnumerator (lists cameras and makes capturers for them), whose library is native Android code.
package org.webrtc;

/**
 * Lists the device's cameras by name and creates capturers for them.
 */
public interface CameraEnumerator {

    String[] getDeviceNames();

    boolean isFrontFacing(String deviceName);

    boolean isBackFacing(String deviceName);

    CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler);
}
