// Stands in for org.webrtc.RtpSender (sends one local track), whose library is native Android code.
package org.webrtc;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Sends one local track on a peer connection, with its encoding parameters.
 */
public class RtpSender {

    private final String id;
    private final MediaStreamTrack track;
    private RtpParameters parameters = new RtpParameters(new ArrayList<>(Collections.singletonList(new RtpParameters.Encoding())));

    RtpSender(String id, MediaStreamTrack track) {
        this.id = id;
        this.track = track;
    }

    public String id() {
        return id;
    }

    public MediaStreamTrack track() {
        return track;
    }

    public synchronized RtpParameters getParameters() {
        return parameters.copy();
    }

    /**
     * Applies the parameters; they must keep the number of encodings.
     */
    public synchronized boolean setParameters(RtpParameters parameters) {
        if (parameters == null || parameters.encodings.size() != this.parameters.encodings.size()) {
            return false;
        }
        this.parameters = parameters.copy();
        return true;
    }

    /**
     * The bitrate this sender may use: the smallest cap of its active encodings, or the given
     * default when none is capped.
     */
    synchronized int effectiveBitrateBps(int defaultBps) {
        int result = defaultBps;
        for (RtpParameters.Encoding encoding : parameters.encodings) {
            if (encoding.active && encoding.maxBitrateBps != null) {
                result = Math.min(result, encoding.maxBitrateBps);
            }
        }
        return result;
    }
}
