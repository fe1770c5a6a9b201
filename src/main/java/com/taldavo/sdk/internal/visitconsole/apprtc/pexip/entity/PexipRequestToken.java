package com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity;

import androidx.annotation.VisibleForTesting;

import u1.a_2;
import u1.c_2;

/**
 * Adds the session details returned with a token to the token and expiry held by PexipToken.
 */
public class PexipRequestToken extends PexipToken {

    @a_2
    @c_2("analytics_enabled")
    private boolean analayticsEnabled;

    @a_2
    @c_2("chat_enabled")
    private boolean chatEnabled;

    @a_2
    @c_2("current_service_type")
    private String currentServiceType;

    @a_2
    @c_2("display_name")
    private String displayName;

    /**
     * PexipVideoClient uses this id for the ICE config, offers and acknowledgements.
     */
    @a_2
    @c_2("participant_uuid")
    private String participantUuid;

    @a_2
    @c_2("role")
    private String role;

    @a_2
    @c_2("service_type")
    private String serviceType;

    @a_2
    @c_2("stun")
    private PexipUrl[] stun;

    @a_2
    @c_2("version")
    private PexipVersion version;

    @VisibleForTesting
    public PexipRequestToken(final String token, final int expires) {
        // Only the token and expiry are set; every other field keeps its Java default of null or
        // false.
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
