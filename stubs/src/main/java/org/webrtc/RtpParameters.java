// Stands in for org.webrtc.RtpParameters (the sending parameters of a track, such as its bitrate cap), whose library is native Android code.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

/**
 * The encodings a sender uses.
 */
public class RtpParameters {

    /**
     * One encoding of the sent track. A null maxBitrateBps means no cap.
     */
    public static class Encoding {
        public boolean active = true;
        public Integer maxBitrateBps;
    }

    public final List<Encoding> encodings;

    RtpParameters(List<Encoding> encodings) {
        this.encodings = encodings;
    }

    RtpParameters copy() {
        final List<Encoding> copy = new ArrayList<>();
        for (Encoding encoding : encodings) {
            final Encoding e = new Encoding();
            e.active = encoding.active;
            e.maxBitrateBps = encoding.maxBitrateBps;
            copy.add(e);
        }
        return new RtpParameters(copy);
    }
}
