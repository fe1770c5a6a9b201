// Stands in for org.webrtc.RTCStatsReport (a statistics report of a peer connection), whose library is native Android code.
package org.webrtc;

import java.util.Collections;
import java.util.Map;

/**
 * All statistics of one peer connection at one time, keyed by id.
 */
public class RTCStatsReport {

    private final long timestampUs;
    private final Map<String, RTCStats> stats;

    RTCStatsReport(long timestampUs, Map<String, RTCStats> stats) {
        this.timestampUs = timestampUs;
        this.stats = Collections.unmodifiableMap(stats);
    }

    public long getTimestampUs() {
        return timestampUs;
    }

    public Map<String, RTCStats> getStatsMap() {
        return stats;
    }

    @Override
    public String toString() {
        return "{ timestampUs: " + timestampUs + ", stats: " + stats.values() + " }";
    }
}
