// Stands in for org.webrtc.RtpReceiver (receives one remote track), whose library is native Android code.
package org.webrtc;

/**
 * Receives one remote track on a peer connection.
 */
public class RtpReceiver {

    private final String id;
    private final MediaStreamTrack track;

    RtpReceiver(String id, MediaStreamTrack track) {
        this.id = id;
        this.track = track;
    }

    public String id() {
        return id;
    }

    public MediaStreamTrack track() {
        return track;
    }
}
