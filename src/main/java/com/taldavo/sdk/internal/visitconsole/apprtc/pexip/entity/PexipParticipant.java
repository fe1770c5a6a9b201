/*
 * Gson-mapped record of one conference participant, as sent in create and update events.
 * PexipVideoClient keys it by getUuid and reads the display name and role. Some yes/no fields
 * arrive as strings and are turned into booleans by the is-methods, while has_media, is_external
 * and is_streaming_conference are read directly as JSON booleans.
 */
package com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PexipParticipant {

    /**
     * Compared case-insensitively with the string flags; any other text, including null or a
     * missing key, reads as false.
     */
    private static final String YES = "yes";
    private static final String ON = "on";

    @Expose
    @SerializedName("call_direction")
    private String callDirection;

    @Expose
    @SerializedName("display_name")
    private String displayName;

    /**
     * Raw encryption text; isEncryption is true only when it equals ON ignoring case, so "ON"
     * gives true and "off" gives false.
     */
    @Expose
    @SerializedName("encryption")
    private String encryption;

    @Expose
    @SerializedName("external_node_uuid")
    private String externalNodeUuid;

    @Expose
    @SerializedName("has_media")
    private boolean hasMedia;

    /**
     * Kept as raw text; isAudioOnlyCall compares it with YES, so "Yes" gives true and "no" gives
     * false.
     */
    @Expose
    @SerializedName("is_audio_only_call")
    private String isAudioOnlyCall;

    @Expose
    @SerializedName("is_external")
    private boolean isExternal;

    @Expose
    @SerializedName("is_muted")
    private String isMuted;

    @Expose
    @SerializedName("is_presenting")
    private String isPresenting;

    @Expose
    @SerializedName("is_streaming_conference")
    private boolean isStreamingConference;

    @Expose
    @SerializedName("is_video_call")
    private String isVideoCall;

    @Expose
    @SerializedName("local_alias")
    private String localAlias;

    @Expose
    @SerializedName("overlay_text")
    private String overlayText;

    @Expose
    @SerializedName("protocol")
    private String protocol;

    @Expose
    @SerializedName("role")
    private String role;

    @Expose
    @SerializedName("rx_presentation_policy")
    private String rxPresentationPolicy;

    @Expose
    @SerializedName("service_type")
    private String serviceType;

    /**
     * Spotlight and startTime are read as JSON numbers and returned unchanged by their getters.
     */
    @Expose
    @SerializedName("spotlight")
    private double spotlight;

    @Expose
    @SerializedName("start_time")
    private double startTime;

    @Expose
    @SerializedName("uri")
    private String uri;

    @Expose
    @SerializedName("uuid")
    private String uuid;

    @Expose
    @SerializedName("vendor")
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

    /**
     * Key for both participantUuids and the participants map in PexipVideoClient, and the id
     * matched against layout lists.
     */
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
        return YES.equalsIgnoreCase(isAudioOnlyCall);
    }

    public boolean isEncryption() {
        return ON.equalsIgnoreCase(encryption);
    }

    public boolean isExternal() {
        return isExternal;
    }

    /**
     * Calling equalsIgnoreCase on the constant means a missing is_muted yields false instead of
     * throwing.
     */
    public boolean isMuted() {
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
