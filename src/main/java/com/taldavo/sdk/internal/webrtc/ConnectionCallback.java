package com.taldavo.sdk.internal.webrtc;

import org.webrtc.SessionDescription;

/**
 * Events a signalling client ({@link PeerConnectionWrapper}) reports about the conference room.
 */
public interface ConnectionCallback {

    /**
     * The room was joined; the parameters hold this participant's label and the ICE servers.
     */
    void onConnected(PeerConnectionWrapper.IceConfig params);

    /**
     * The answer SDP to the offer that was sent.
     */
    void onRemoteDescription(SessionDescription description);

    /**
     * Participants joined or left the room.
     */
    void onParticipantsChanged();

    /**
     * The room or the call was ended from the other side, with the reason given.
     */
    void onDisconnected(String reason);

    /**
     * Another participant became the main speaker; both values are null when nobody is.
     */
    void onMainSpeakerChanged(String participantId, String displayName);

    /**
     * A signalling request failed.
     */
    void onError(String description);
}
