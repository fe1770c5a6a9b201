/*
 * Builds the parcelable console config for an invited guest from the SDK state and the guest's
 * participant resource. The public constructor works out every value through the static helpers
 * below, because Java lets no code run before the super call. The guest adds no fields of its own,
 * so the base class alone writes and reads the parcel, and getVisitContainer keeps the base's
 * null.
 */
package com.taldavo.sdk.internal.visitconsole.config;

import android.content.Context;
import android.os.Parcel;
import android.provider.Settings;

import com.taldavo.sdk.internal.AWSDKImpl;
import com.taldavo.sdk.internal.entity.RestLink;
import com.taldavo.sdk.internal.entity.SystemConfigurationImpl;
import com.taldavo.sdk.internal.entity.visit.Conference;
import com.taldavo.sdk.internal.entity.visit.VideoParticipantImpl;
import com.taldavo.sdk.internal.visitconsole.player.ConferenceRoomData;

/**
 * The console config of an invited guest: the guest's participant resource is polled with the
 * anonymous authorization, and the room comes from the participant's conference, joined under the
 * guest's name.
 */
public class GuestVideoConfig extends VideoConfig {

    /**
     * The device's high-contrast text setting.
     */
    private static final String HIGH_TEXT_CONTRAST = "high_text_contrast_enabled";

    public GuestVideoConfig(AWSDKImpl awsdk, VideoParticipantImpl videoParticipant) {
        // The participant's href goes in as the polled URL and the anonymous authorization as the
        // participant URL. With no SDK configuration, the TURN list is null.
        super(awsdk.getApplicationContext(),
                awsdk.getPreferredLocale(),
                videoParticipant.getHref(),
                awsdk.getAnonymousAuth(),
                logUrl(awsdk, videoParticipant),
                roomData(awsdk, videoParticipant),
                awsdk.getConfiguration() != null ? awsdk.getConfiguration().getTurnServerConfigurations() : null,
                isHighContrastEnabled(awsdk.getApplicationContext()));
    }

    /**
     * Rebuilds from an intent; the context stays null until the console attaches one.
     */
    protected GuestVideoConfig(Parcel in) {
        super(in);
    }

    /**
     * The server's log link; without one, logs go to the participant's own resource.
     */
    private static String logUrl(AWSDKImpl awsdk, VideoParticipantImpl videoParticipant) {
        final RestLink link = awsdk.getBaseLink("logMessage");
        // The server's link wins only when both it and its URL exist; otherwise the participant's
        // href is used.
        return link != null && link.getUrl() != null ? link.getUrl() : videoParticipant.getHref();
    }

    private static ConferenceRoomData roomData(AWSDKImpl awsdk, VideoParticipantImpl videoParticipant) {
        final Conference conference = videoParticipant.getConference();
        final SystemConfigurationImpl configuration = awsdk.getConfiguration();
        // Reads 0 when there is no configuration.
        final int maxBandwidth = configuration != null ? configuration.getMaxMobileVideoBandwidthKbps() : 0;
        // A bandwidth of 0 or less is passed as null; for example, 0 from a missing configuration
        // gives null, while 512 stays 512. The ICE timeout falls back to 0.
        return new ConferenceRoomData(
                conference != null ? conference.getUrl() : null,
                conference != null ? conference.getRoomId() : null,
                conference != null ? conference.getPin() : null,
                videoParticipant.getDisplayName(),
                conference != null ? conference.getModalityType() : null,
                maxBandwidth > 0 ? maxBandwidth : null,
                configuration != null ? configuration.getIceWebTimeoutSeconds() : 0);
    }

    private static boolean isHighContrastEnabled(Context context) {
        // A missing setting reads as the default 0, so only a stored 1 turns high contrast on.
        return Settings.Secure.getInt(context.getContentResolver(), HIGH_TEXT_CONTRAST, 0) == 1;
    }

    /**
     * Parcelable needs this creator so the config can travel to the console in an intent.
     */
    public static final Creator<GuestVideoConfig> CREATOR = new Creator<GuestVideoConfig>() {
        @Override
        public GuestVideoConfig createFromParcel(Parcel in) {
            return new GuestVideoConfig(in);
        }

        @Override
        public GuestVideoConfig[] newArray(int size) {
            return new GuestVideoConfig[size];
        }
    };
}
