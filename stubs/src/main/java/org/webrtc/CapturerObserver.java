// Stands in for org.webrtc.CapturerObserver (where a capturer delivers its frames), whose library is native Android code.
package org.webrtc;

/**
 * The receiving end of a capturer: a video source hands one of these to its capturer.
 */
public interface CapturerObserver {

    void onCapturerStarted(boolean success);

    void onCapturerStopped();

    void onFrameCaptured(VideoFrame frame);
}
