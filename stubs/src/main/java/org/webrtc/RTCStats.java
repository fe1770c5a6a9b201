// Stands in for org.webrtc.RTCStats (one entry of a statistics report), whose library is native Android code.
package org.webrtc;

import java.util.Collections;
import java.util.Map;

/**
 * One statistics object: its id, type, time and values.
 */
public class RTCStats {

    private final long timestampUs;
    private final String type;
    private final String id;
    private final Map<String, Object> members;

    RTCStats(long timestampUs, String type, String id, Map<String, Object> members) {
        this.timestampUs = timestampUs;
        this.type = type;
        this.id = id;
        this.members = Collections.unmodifiableMap(members);
    }

    public long getTimestampUs() {
        return timestampUs;
    }

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public Map<String, Object> getMembers() {
        return members;
    }

    @Override
    public String toString() {
        return "{ type: " + type + ", id: " + id + ", timestampUs: " + timestampUs + ", " + members + " }";
    }
}
