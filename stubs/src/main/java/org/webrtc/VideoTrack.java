// Stands in for org.webrtc.VideoTrack (a track of video frames), whose library is native Android code.
package org.webrtc;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A video track. While enabled and live it hands each frame to its sinks.
 */
public class VideoTrack extends MediaStreamTrack {

    private final List<VideoSink> sinks = new CopyOnWriteArrayList<>();

    VideoTrack(String id) {
        super(id, VIDEO_TRACK_KIND);
    }

    public void addSink(VideoSink sink) {
        if (sink != null && !sinks.contains(sink)) {
            sinks.add(sink);
        }
    }

    public void removeSink(VideoSink sink) {
        sinks.remove(sink);
    }

    void deliver(VideoFrame frame) {
        if (!enabled() || state() != State.LIVE) {
            return;
        }
        for (VideoSink sink : sinks) {
            sink.onFrame(frame);
        }
    }

    @Override
    public void dispose() {
        sinks.clear();
        super.dispose();
    }
}
