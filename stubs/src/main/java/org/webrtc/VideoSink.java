// Stands in for org.webrtc.VideoSink (a consumer of video frames), whose library is native Android code.
package org.webrtc;

/**
 * Receives video frames from a track or a capturer.
 */
public interface VideoSink {

    void onFrame(VideoFrame frame);
}
