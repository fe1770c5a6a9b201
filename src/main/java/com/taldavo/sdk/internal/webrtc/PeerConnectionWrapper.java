/*
 * Abstraction over a WebRTC peer connection: callers add ICE servers and candidates, apply a
 * remote SessionDescription, create an offer, remove streams by media type and close it, with a
 * RemoteLogger injected through setRemoteLogger. The nested IceConfig and IceServerInfo only hold
 * values for ICE setup; IceConfig's fields are package-private, so only code in this package reads
 * them.
 */
package com.taldavo.sdk.internal.webrtc;

import com.taldavo.sdk.internal.logging.RemoteLogger;

import java.util.List;
import java.util.Set;

import org.webrtc.IceCandidate;
import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;

public interface PeerConnectionWrapper {

    class IceConfig {

        /**
         * Both lists are kept by reference, not copied, so later changes made by the caller show
         * through.
         */
        final String label;
        final List<PeerConnection.IceServer> iceServers;
        final boolean relayOnly;
        final List<IceCandidate> iceCandidates;

        public IceConfig(String label, List<PeerConnection.IceServer> iceServers, boolean relayOnly, List<IceCandidate> iceCandidates) {
            this.label = label;
            this.iceServers = iceServers;
            this.relayOnly = relayOnly;
            this.iceCandidates = iceCandidates;
        }
    }

    class IceServerInfo {
        public final String url;
        public final String username;
        public final String password;
        public final String realm;

        public IceServerInfo(String url, String username, String password, String realm) {
            this.url = url;
            this.username = username;
            this.password = password;
            this.realm = realm;
        }
    }

    void addIceServer(IceServerInfo serverInfo);

    void addIceCandidate(IceCandidate candidate);

    void setRemoteDescription(SessionDescription description);

    void addIceCandidates(IceCandidate[] candidates);

    boolean removeStreams(Set<String> mediaTypes);

    void close();

    void createOffer();

    void setRemoteLogger(RemoteLogger logger);
}
