// Stands in for org.webrtc.IceCandidate (one ICE candidate line of a media section), whose library is native Android code.
package org.webrtc;

/**
 * A candidate address for one media section, as it appears in an SDP "a=candidate:" line.
 */
public class IceCandidate {

    public final String sdpMid;
    public final int sdpMLineIndex;
    public final String sdp;

    public IceCandidate(String sdpMid, int sdpMLineIndex, String sdp) {
        this.sdpMid = sdpMid;
        this.sdpMLineIndex = sdpMLineIndex;
        this.sdp = sdp;
    }

    @Override
    public String toString() {
        return sdpMid + ":" + sdpMLineIndex + ":" + sdp;
    }
}
