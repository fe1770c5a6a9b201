// Stands in for org.webrtc.VideoSource (a source fed by a capturer), whose library is native Android code.
package org.webrtc;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A video source: a capturer delivers frames to its observer, and the source passes them on to
 * every enabled track created on it.
 */
public class VideoSource extends MediaSource {

    private final boolean screencast;
    private final List<VideoTrack> tracks = new CopyOnWriteArrayList<>();
    private volatile boolean capturing;

    private final CapturerObserver capturerObserver = new CapturerObserver() {
        @Override
        public void onCapturerStarted(boolean success) {
            capturing = success;
        }

        @Override
        public void onCapturerStopped() {
            capturing = false;
        }

        @Override
        public void onFrameCaptured(VideoFrame frame) {
            for (VideoTrack track : tracks) {
                track.deliver(frame);
            }
        }
    };

    VideoSource(boolean screencast) {
        this.screencast = screencast;
    }

    public CapturerObserver getCapturerObserver() {
        return capturerObserver;
    }

    void addTrack(VideoTrack track) {
        tracks.add(track);
    }

    boolean isCapturing() {
        return capturing;
    }

    boolean isScreencast() {
        return screencast;
    }

    @Override
    public void dispose() {
        tracks.clear();
        super.dispose();
    }
}
