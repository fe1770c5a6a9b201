package com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity;

import u1.a_2;
import u1.c_2;

public class PexipParticipant {

    /**
     * Several flags arrive as strings rather than booleans and are compared to these values
     * ignoring case.
     */
    private static final String YES = "yes";
    private static final String ON = "on";

    @a_2
    @c_2("call_direction")
    private String callDirection;

    @a_2
    @c_2("display_name")
    private String displayName;

    @a_2
    @c_2("encryption")
    private String encryption;

    @a_2
    @c_2("external_node_uuid")
    private String externalNodeUuid;

    @a_2
    @c_2("has_media")
    private boolean hasMedia;

    /**
     * Kept as the raw string; isAudioOnlyCall turns it into a boolean.
     */
    @a_2
    @c_2("is_audio_only_call")
    private String isAudioOnlyCall;

    @a_2
    @c_2("is_external")
    private boolean isExternal;

    @a_2
    @c_2("is_muted")
    private String isMuted;

    @a_2
    @c_2("is_presenting")
    private String isPresenting;

    @a_2
    @c_2("is_streaming_conference")
    private boolean isStreamingConference;

    @a_2
    @c_2("is_video_call")
    private String isVideoCall;

    @a_2
    @c_2("local_alias")
    private String localAlias;

    @a_2
    @c_2("overlay_text")
    private String overlayText;

    @a_2
    @c_2("protocol")
    private String protocol;

    @a_2
    @c_2("role")
    private String role;

    @a_2
    @c_2("rx_presentation_policy")
    private String rxPresentationPolicy;

    @a_2
    @c_2("service_type")
    private String serviceType;

    @a_2
    @c_2("spotlight")
    private double spotlight;

    @a_2
    @c_2("start_time")
    private double startTime;

    @a_2
    @c_2("uri")
    private String uri;

    @a_2
    @c_2("uuid")
    private String uuid;

    @a_2
    @c_2("vendor")
    private String vendor;

    public String getCallDirection() {
        return callDirection;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getExternalNodeUuid() {
        return externalNodeUuid;
    }

    public String getLocalAlias() {
        return localAlias;
    }

    public String getOverlayText() {
        return overlayText;
    }

    public String getProtocol() {
        return protocol;
    }

    public String getRole() {
        return role;
    }

    public String getRxPresentationPolicy() {
        return rxPresentationPolicy;
    }

    public String getServiceType() {
        return serviceType;
    }

    public double getSpotlight() {
        return spotlight;
    }

    public double getStartTime() {
        return startTime;
    }

    public String getUri() {
        return uri;
    }

    public String getUuid() {
        return uuid;
    }

    public String getVendor() {
        return vendor;
    }

    public boolean hasMedia() {
        return hasMedia;
    }

    public boolean isAudioOnlyCall() {
        // True only for "yes" in any case. For example, "YES" gives true, while "no", "true" or
        // null give false.
        return YES.equalsIgnoreCase(isAudioOnlyCall);
    }

    public boolean isEncryption() {
        // True only for "on" in any case; null or any other value gives false.
        return ON.equalsIgnoreCase(encryption);
    }

    public boolean isExternal() {
        return isExternal;
    }

    public boolean isMuted() {
        // Follows the same rule as isAudioOnlyCall: only "yes" in any case counts as true.
        return YES.equalsIgnoreCase(isMuted);
    }

    public boolean isPresenting() {
        return YES.equalsIgnoreCase(isPresenting);
    }

    public boolean isStreamingConference() {
        return isStreamingConference;
    }

    public boolean isVideoCall() {
        return YES.equalsIgnoreCase(isVideoCall);
    }

}
