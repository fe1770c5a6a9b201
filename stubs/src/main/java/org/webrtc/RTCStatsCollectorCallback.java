// Stands in for org.webrtc.RTCStatsCollectorCallback (receives a statistics report), whose library is native Android code.
package org.webrtc;

/**
 * Receives the report asked for with PeerConnection.getStats.
 */
public interface RTCStatsCollectorCallback {

    void onStatsDelivered(RTCStatsReport report);
}
