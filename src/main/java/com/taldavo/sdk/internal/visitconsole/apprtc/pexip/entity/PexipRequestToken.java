/*
 * Token response for joining a conference: the inherited token and expiry plus session details.
 * PexipVideoClient reads only getParticipantUuid, which becomes its own participant id for the
 * IceConfig, the calls request and the ack.
 */
package com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity;

import androidx.annotation.VisibleForTesting;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PexipRequestToken extends PexipToken {

    @Expose
    @SerializedName("analytics_enabled")
    private boolean analayticsEnabled;

    @Expose
    @SerializedName("chat_enabled")
    private boolean chatEnabled;

    @Expose
    @SerializedName("current_service_type")
    private String currentServiceType;

    @Expose
    @SerializedName("display_name")
    private String displayName;

    /**
     * Read by PexipVideoClient and stored as its participantUuid.
     */
    @Expose
    @SerializedName("participant_uuid")
    private String participantUuid;

    @Expose
    @SerializedName("role")
    private String role;

    @Expose
    @SerializedName("service_type")
    private String serviceType;

    /**
     * Each entry wraps one STUN url; the array is null when the key is absent.
     */
    @Expose
    @SerializedName("stun")
    private PexipUrl[] stun;

    @Expose
    @SerializedName("version")
    private PexipVersion version;

    /**
     * Sets only the token and expiry; every other field stays null or false, so getParticipantUuid
     * returns null on an instance built this way.
     */
    @VisibleForTesting
    public PexipRequestToken(final String token, final int expires) {
        super(token, expires);
    }

    public String getCurrentServiceType() {
        return currentServiceType;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getParticipantUuid() {
        return participantUuid;
    }

    public String getRole() {
        return role;
    }

    public String getServiceType() {
        return serviceType;
    }

    public PexipUrl[] getStun() {
        return stun;
    }

    public PexipVersion getVersion() {
        return version;
    }

    public boolean isAnalayticsEnabled() {
        return analayticsEnabled;
    }

    public boolean isChatEnabled() {
        return chatEnabled;
    }

}
