// Stands in for org.webrtc.PeerConnection (one WebRTC call: tracks, SDP offer/answer, ICE and stats), whose library is native Android code.
package org.webrtc;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A peer connection without a network engine. It keeps the local tracks, writes its offer SDP from
 * them, gathers one candidate per media section and ICE server once a local description is set,
 * accepts a remote answer (creating a remote track for every section the answer sends), and then
 * reports the ICE and connection states moving to connected. Every observer callback runs on the
 * calling thread, before the method that caused it returns.
 */
public class PeerConnection {

    /**
     * Which candidates may be used.
     */
    public enum IceTransportsType {
        NONE, RELAY, NOHOST, ALL
    }

    public enum IceConnectionState {
        NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED
    }

    public enum IceGatheringState {
        NEW, GATHERING, COMPLETE
    }

    public enum PeerConnectionState {
        NEW, CONNECTING, CONNECTED, DISCONNECTED, FAILED, CLOSED
    }

    public enum SignalingState {
        STABLE, HAVE_LOCAL_OFFER, HAVE_LOCAL_PRANSWER, HAVE_REMOTE_OFFER, HAVE_REMOTE_PRANSWER, CLOSED
    }

    /**
     * A STUN or TURN server.
     */
    public static class IceServer {
        public final List<String> urls;
        public final String username;
        public final String password;

        private IceServer(List<String> urls, String username, String password) {
            this.urls = urls;
            this.username = username;
            this.password = password;
        }

        public static Builder builder(List<String> urls) {
            return new Builder(urls);
        }

        public static Builder builder(String url) {
            return new Builder(Collections.singletonList(url));
        }

        @Override
        public String toString() {
            return urls + " [" + username + "]";
        }

        /**
         * Builds an IceServer.
         */
        public static class Builder {
            private final List<String> urls;
            private String username = "";
            private String password = "";

            private Builder(List<String> urls) {
                if (urls == null || urls.isEmpty()) {
                    throw new IllegalArgumentException("urls == null || urls.isEmpty(): " + urls);
                }
                this.urls = new ArrayList<>(urls);
            }

            public Builder setUsername(String username) {
                this.username = username;
                return this;
            }

            public Builder setPassword(String password) {
                this.password = password;
                return this;
            }

            public IceServer createIceServer() {
                return new IceServer(urls, username, password);
            }
        }
    }

    /**
     * The configuration of a connection.
     */
    public static class RTCConfiguration {
        public List<IceServer> iceServers;
        public IceTransportsType iceTransportsType = IceTransportsType.ALL;
        /**
         * How long, in milliseconds, the connection may receive nothing before ICE reports it
         * disconnected; -1 keeps the default.
         */
        public int iceConnectionReceivingTimeout = -1;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }

    /**
     * Receives the connection's events.
     */
    public interface Observer {
        void onSignalingChange(SignalingState newState);

        void onIceConnectionChange(IceConnectionState newState);

        void onConnectionChange(PeerConnectionState newState);

        void onIceConnectionReceivingChange(boolean receiving);

        void onIceGatheringChange(IceGatheringState newState);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onRenegotiationNeeded();

        void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams);
    }

    private static final SecureRandom RANDOM = new SecureRandom();
    /** The bitrate reported for a sent or received video track when its sender has no cap. */
    private static final int DEFAULT_VIDEO_BPS = 1_500_000;
    private static final int AUDIO_BPS = 32_000;

    private final RTCConfiguration configuration;
    private final Observer observer;
    private final String iceUfrag = randomToken(4);
    private final String icePwd = randomToken(22);
    private final long sessionId = Math.abs(RANDOM.nextLong() % 1_000_000_000_000L);
    private final List<RtpSender> senders = new ArrayList<>();
    private final Map<RtpSender, String> streamIdsBySender = new LinkedHashMap<>();
    private final List<RtpReceiver> receivers = new ArrayList<>();
    private final List<IceCandidate> localCandidates = new ArrayList<>();
    private int sdpVersion = 1;
    private SessionDescription localDescription;
    private SessionDescription remoteDescription;
    private SignalingState signalingState = SignalingState.STABLE;
    private IceConnectionState iceConnectionState = IceConnectionState.NEW;
    private IceGatheringState iceGatheringState = IceGatheringState.NEW;
    private PeerConnectionState connectionState = PeerConnectionState.NEW;
    private long connectedAtMs;

    PeerConnection(RTCConfiguration configuration, Observer observer) {
        this.configuration = configuration;
        this.observer = observer;
    }

    /**
     * Sends the track on this connection under the given stream ids.
     */
    public synchronized RtpSender addTrack(MediaStreamTrack track, List<String> streamIds) {
        checkOpen();
        // Adding the same track again gives a second sender here; the library's addTrack throws
        // IllegalStateException for a track that already has one.
        final RtpSender sender = new RtpSender(track.kind() + "-sender-" + senders.size(), track);
        senders.add(sender);
        // Only the first stream id is kept, or "-" when none is given, while the library announces
        // every id in the list.
        streamIdsBySender.put(sender, streamIds == null || streamIds.isEmpty() ? "-" : streamIds.get(0));
        observer.onRenegotiationNeeded();
        return sender;
    }

    /**
     * Writes an offer from the tracks added so far: one media section per track, plus a receive-only
     * section for each kind the constraints ask to receive without a local track of that kind. Once
     * gathering has run, the candidates are part of the text.
     */
    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        final String sdp;
        synchronized (this) {
            if (connectionState == PeerConnectionState.CLOSED) {
                sdpObserver.onCreateFailure("peer connection is closed");
                return;
            }
            sdp = buildOffer(constraints);
        }
        sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, sdp));
    }

    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription description) {
        final boolean startGathering;
        synchronized (this) {
            if (connectionState == PeerConnectionState.CLOSED) {
                sdpObserver.onSetFailure("peer connection is closed");
                return;
            }
            // Only the "v=0" prefix is checked, here and for the remote side; the library parses
            // the whole text and fails a description that does not fit the signaling state, such
            // as an answer with no offer pending.
            if (description == null || description.description == null || !description.description.startsWith("v=0")) {
                sdpObserver.onSetFailure("invalid local description");
                return;
            }
            localDescription = description;
            startGathering = iceGatheringState == IceGatheringState.NEW;
        }
        sdpObserver.onSetSuccess();
        if (description.type == SessionDescription.Type.OFFER) {
            changeSignalingState(SignalingState.HAVE_LOCAL_OFFER);
        } else {
            changeSignalingState(SignalingState.STABLE);
        }
        if (startGathering) {
            gatherCandidates();
        }
        connectIfReady();
    }

    /**
     * Accepts the remote description. Each media section of an answer that sends media gives a
     * remote track, announced through onAddTrack. An answer without media sections makes ICE fail.
     */
    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription description) {
        final List<String[]> sections;
        synchronized (this) {
            if (connectionState == PeerConnectionState.CLOSED) {
                sdpObserver.onSetFailure("peer connection is closed");
                return;
            }
            if (description == null || description.description == null || !description.description.startsWith("v=0")) {
                sdpObserver.onSetFailure("invalid remote description");
                return;
            }
            remoteDescription = description;
            sections = parseSections(description.description);
        }
        sdpObserver.onSetSuccess();
        changeSignalingState(description.type == SessionDescription.Type.OFFER
                ? SignalingState.HAVE_REMOTE_OFFER : SignalingState.STABLE);

        int index = 0;
        for (String[] section : sections) {
            final String kind = section[0];
            final String direction = section[1];
            final String streamId = section[2];
            if ("sendrecv".equals(direction) || "sendonly".equals(direction)) {
                final MediaStreamTrack track = MediaStreamTrack.VIDEO_TRACK_KIND.equals(kind)
                        ? new VideoTrack("remote-video-" + index) : new AudioTrack("remote-audio-" + index);
                final RtpReceiver receiver = new RtpReceiver(kind + "-receiver-" + index, track);
                synchronized (this) {
                    receivers.add(receiver);
                }
                observer.onAddTrack(receiver, new MediaStream[] {new MediaStream(streamId)});
            }
            index++;
        }
        if (sections.isEmpty()) {
            changeIceConnectionState(IceConnectionState.FAILED);
            changeConnectionState(PeerConnectionState.FAILED);
            return;
        }
        connectIfReady();
    }

    /**
     * A candidate of the remote side. Accepted once a remote description is set.
     */
    public synchronized boolean addIceCandidate(IceCandidate candidate) {
        // The candidate is neither parsed nor kept, so any non-null one counts as added; the
        // library parses it and returns false for one it cannot apply.
        return remoteDescription != null && connectionState != PeerConnectionState.CLOSED && candidate != null;
    }

    /**
     * Returns the description as it was set, so candidates gathered later are missing from its
     * text; the library serializes the current local description, which includes them.
     */
    public synchronized SessionDescription getLocalDescription() {
        return localDescription;
    }

    public synchronized SessionDescription getRemoteDescription() {
        return remoteDescription;
    }

    public synchronized IceConnectionState iceConnectionState() {
        return iceConnectionState;
    }

    public synchronized PeerConnectionState connectionState() {
        return connectionState;
    }

    /**
     * Reports the bytes and packets sent and received since the connection came up, at the rate
     * each sender's bitrate cap allows, plus the selected candidate pair.
     */
    public void getStats(RTCStatsCollectorCallback callback) {
        // Counts are computed, not measured: bytes are connected seconds times a fixed rate
        // divided by 8, and packets are bytes divided by 1200, so after 4 connected seconds a
        // remote video track shows 750000 bytes and 625 packets, and a remote audio track 16000
        // and 13. The library's report also holds transport, codec and candidate entries.
        final long nowUs = System.currentTimeMillis() * 1000L;
        final Map<String, RTCStats> stats = new LinkedHashMap<>();
        synchronized (this) {
            final double seconds = connectionState == PeerConnectionState.CONNECTED
                    ? (System.currentTimeMillis() - connectedAtMs) / 1000.0 : 0.0;
            for (RtpSender sender : senders) {
                final boolean video = MediaStreamTrack.VIDEO_TRACK_KIND.equals(sender.track().kind());
                final int bps = video ? sender.effectiveBitrateBps(DEFAULT_VIDEO_BPS) : AUDIO_BPS;
                final long bytes = sender.track().enabled() ? (long) (seconds * bps / 8) : 0L;
                final Map<String, Object> members = new LinkedHashMap<>();
                members.put("kind", sender.track().kind());
                members.put("trackIdentifier", sender.track().id());
                members.put("bytesSent", bytes);
                members.put("packetsSent", bytes / 1200);
                stats.put("OT" + sender.id(), new RTCStats(nowUs, "outbound-rtp", "OT" + sender.id(), members));
            }
            for (RtpReceiver receiver : receivers) {
                final boolean video = MediaStreamTrack.VIDEO_TRACK_KIND.equals(receiver.track().kind());
                final long bytes = (long) (seconds * (video ? DEFAULT_VIDEO_BPS : AUDIO_BPS) / 8);
                final Map<String, Object> members = new LinkedHashMap<>();
                members.put("kind", receiver.track().kind());
                members.put("trackIdentifier", receiver.track().id());
                members.put("bytesReceived", bytes);
                members.put("packetsReceived", bytes / 1200);
                stats.put("IT" + receiver.id(), new RTCStats(nowUs, "inbound-rtp", "IT" + receiver.id(), members));
            }
            final Map<String, Object> pair = new LinkedHashMap<>();
            pair.put("state", iceConnectionState == IceConnectionState.CONNECTED ? "succeeded" : "in-progress");
            pair.put("nominated", iceConnectionState == IceConnectionState.CONNECTED);
            stats.put("CP" + iceUfrag, new RTCStats(nowUs, "candidate-pair", "CP" + iceUfrag, pair));
        }
        callback.onStatsDelivered(new RTCStatsReport(nowUs, stats));
    }

    public void close() {
        synchronized (this) {
            if (connectionState == PeerConnectionState.CLOSED) {
                return;
            }
        }
        changeIceConnectionState(IceConnectionState.CLOSED);
        changeConnectionState(PeerConnectionState.CLOSED);
        changeSignalingState(SignalingState.CLOSED);
        synchronized (this) {
            for (RtpReceiver receiver : receivers) {
                receiver.track().dispose();
            }
        }
    }

    /**
     * The lists are only emptied and the object stays usable; the library's dispose also disposes
     * each sender and receiver and frees the native connection, after which no method may be
     * called.
     */
    public void dispose() {
        close();
        synchronized (this) {
            senders.clear();
            receivers.clear();
            streamIdsBySender.clear();
        }
    }

    private void checkOpen() {
        if (connectionState == PeerConnectionState.CLOSED) {
            throw new IllegalStateException("peer connection is closed");
        }
    }

    private String buildOffer(MediaConstraints constraints) {
        final StringBuilder sdp = new StringBuilder();
        final List<String[]> sections = new ArrayList<>();
        boolean hasAudio = false;
        boolean hasVideo = false;
        for (RtpSender sender : senders) {
            final String kind = sender.track().kind();
            hasAudio |= MediaStreamTrack.AUDIO_TRACK_KIND.equals(kind);
            hasVideo |= MediaStreamTrack.VIDEO_TRACK_KIND.equals(kind);
            sections.add(new String[] {kind, sender.track().enabled() ? "sendrecv" : "sendonly",
                    streamIdsBySender.get(sender) + " " + sender.track().id()});
        }
        if (!hasAudio && constraints != null && "true".equals(constraints.findMandatory("OfferToReceiveAudio"))) {
            sections.add(new String[] {MediaStreamTrack.AUDIO_TRACK_KIND, "recvonly", null});
        }
        if (!hasVideo && constraints != null && "true".equals(constraints.findMandatory("OfferToReceiveVideo"))) {
            sections.add(new String[] {MediaStreamTrack.VIDEO_TRACK_KIND, "recvonly", null});
        }

        sdp.append("v=0\r\n")
                .append("o=- ").append(sessionId).append(' ').append(sdpVersion++).append(" IN IP4 127.0.0.1\r\n")
                .append("s=-\r\n")
                .append("t=0 0\r\n");
        final StringBuilder bundle = new StringBuilder("a=group:BUNDLE");
        for (int i = 0; i < sections.size(); i++) {
            bundle.append(' ').append(i);
        }
        sdp.append(bundle).append("\r\n");
        for (int i = 0; i < sections.size(); i++) {
            final String[] section = sections.get(i);
            final boolean video = MediaStreamTrack.VIDEO_TRACK_KIND.equals(section[0]);
            sdp.append("m=").append(section[0]).append(" 9 UDP/TLS/RTP/SAVPF ").append(video ? "96" : "111").append("\r\n")
                    .append("c=IN IP4 0.0.0.0\r\n")
                    .append("a=ice-ufrag:").append(iceUfrag).append("\r\n")
                    .append("a=ice-pwd:").append(icePwd).append("\r\n")
                    .append("a=setup:actpass\r\n")
                    .append("a=mid:").append(i).append("\r\n")
                    .append("a=").append(section[1]).append("\r\n");
            if (section[2] != null) {
                sdp.append("a=msid:").append(section[2]).append("\r\n");
            }
            sdp.append(video ? "a=rtpmap:96 VP8/90000\r\n" : "a=rtpmap:111 opus/48000/2\r\n");
            for (IceCandidate candidate : localCandidates) {
                if (String.valueOf(i).equals(candidate.sdpMid)) {
                    sdp.append("a=").append(candidate.sdp).append("\r\n");
                }
            }
            if (iceGatheringState == IceGatheringState.COMPLETE) {
                sdp.append("a=end-of-candidates\r\n");
            }
        }
        return sdp.toString();
    }

    /**
     * The media sections of an SDP text: kind, direction and stream id of each.
     */
    private static List<String[]> parseSections(String sdp) {
        final List<String[]> sections = new ArrayList<>();
        String[] current = null;
        for (String raw : sdp.split("\r?\n")) {
            final String line = raw.trim();
            if (line.startsWith("m=")) {
                final String kind = line.substring(2).split(" ")[0].toLowerCase(Locale.US);
                current = new String[] {kind, "sendrecv", "remote"};
                sections.add(current);
            } else if (current != null) {
                if (line.equals("a=sendrecv") || line.equals("a=sendonly") || line.equals("a=recvonly") || line.equals("a=inactive")) {
                    current[1] = line.substring(2);
                } else if (line.startsWith("a=msid:")) {
                    current[2] = line.substring(7).split(" ")[0];
                }
            }
        }
        return sections;
    }

    /**
     * One host candidate per media section (unless only relays may be used), and one relay
     * candidate per section for each TURN server.
     */
    private void gatherCandidates() {
        // No network is probed: host candidates are loopback with a random port, STUN servers add
        // nothing, and each TURN URL gives a relay candidate at its host without contacting it,
        // whereas the library gathers from the device's interfaces and asks STUN and TURN servers.
        changeGatheringState(IceGatheringState.GATHERING);
        final List<IceCandidate> gathered = new ArrayList<>();
        synchronized (this) {
            final int sectionCount = Math.max(1, parseSections(localDescription.description).size());
            int foundation = 1;
            for (int mline = 0; mline < sectionCount; mline++) {
                final String mid = String.valueOf(mline);
                // Only RELAY drops the host candidate; under NOHOST and NONE one is still made,
                // where the library gathers no host candidates for NOHOST and none at all for
                // NONE.
                if (configuration.iceTransportsType != IceTransportsType.RELAY) {
                    gathered.add(new IceCandidate(mid, mline, "candidate:" + foundation++ + " 1 udp 2122260223 127.0.0.1 "
                            + port() + " typ host generation 0 ufrag " + iceUfrag));
                }
                if (configuration.iceServers != null) {
                    for (IceServer server : configuration.iceServers) {
                        for (String url : server.urls) {
                            if (url.startsWith("turn:") || url.startsWith("turns:")) {
                                gathered.add(new IceCandidate(mid, mline, "candidate:" + foundation++ + " 1 udp 41885439 "
                                        + hostOf(url) + " " + port() + " typ relay raddr 127.0.0.1 rport " + port()
                                        + " generation 0 ufrag " + iceUfrag));
                            }
                        }
                    }
                }
            }
            localCandidates.addAll(gathered);
        }
        for (IceCandidate candidate : gathered) {
            observer.onIceCandidate(candidate);
        }
        changeGatheringState(IceGatheringState.COMPLETE);
    }

    /**
     * With both descriptions in place the connection checks and then connects.
     */
    private void connectIfReady() {
        synchronized (this) {
            if (localDescription == null || remoteDescription == null
                    || iceConnectionState == IceConnectionState.CONNECTED
                    || iceConnectionState == IceConnectionState.FAILED
                    || connectionState == PeerConnectionState.CLOSED) {
                return;
            }
        }
        // Both descriptions alone bring the connection up at once, with no connectivity checks;
        // the library reaches CONNECTED only after its ICE checks succeed over the network.
        changeIceConnectionState(IceConnectionState.CHECKING);
        changeConnectionState(PeerConnectionState.CONNECTING);
        synchronized (this) {
            connectedAtMs = System.currentTimeMillis();
        }
        changeIceConnectionState(IceConnectionState.CONNECTED);
        observer.onIceConnectionReceivingChange(true);
        changeConnectionState(PeerConnectionState.CONNECTED);
    }

    private void changeSignalingState(SignalingState state) {
        synchronized (this) {
            if (signalingState == state) {
                return;
            }
            signalingState = state;
        }
        observer.onSignalingChange(state);
    }

    private void changeIceConnectionState(IceConnectionState state) {
        synchronized (this) {
            if (iceConnectionState == state) {
                return;
            }
            iceConnectionState = state;
        }
        observer.onIceConnectionChange(state);
    }

    private void changeGatheringState(IceGatheringState state) {
        synchronized (this) {
            if (iceGatheringState == state) {
                return;
            }
            iceGatheringState = state;
        }
        observer.onIceGatheringChange(state);
    }

    private void changeConnectionState(PeerConnectionState state) {
        synchronized (this) {
            if (connectionState == state) {
                return;
            }
            connectionState = state;
        }
        observer.onConnectionChange(state);
    }

    private static int port() {
        return 49152 + RANDOM.nextInt(16383);
    }

    private static String hostOf(String url) {
        String rest = url.substring(url.indexOf(':') + 1);
        final int query = rest.indexOf('?');
        if (query >= 0) {
            rest = rest.substring(0, query);
        }
        final int colon = rest.lastIndexOf(':');
        return colon > 0 ? rest.substring(0, colon) : rest;
    }

    private static String randomToken(int length) {
        final String alphabet = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789+/";
        final StringBuilder token = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            token.append(alphabet.charAt(RANDOM.nextInt(alphabet.length())));
        }
        return token.toString();
    }
}
