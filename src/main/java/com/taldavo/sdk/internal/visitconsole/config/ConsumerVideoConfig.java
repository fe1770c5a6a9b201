package com.taldavo.sdk.internal.visitconsole.config;

import android.content.Context;
import android.os.Parcel;
import android.provider.Settings;

import androidx.annotation.Nullable;

import com.taldavo.sdk.internal.AWSDKImpl;
import com.taldavo.sdk.internal.entity.RestLink;
import com.taldavo.sdk.internal.entity.SystemConfigurationImpl;
import com.taldavo.sdk.internal.entity.visit.Conference;
import com.taldavo.sdk.internal.entity.visit.VisitImpl;
import com.taldavo.sdk.internal.visitconsole.player.ConferenceRoomData;
import com.taldavo.sdk.internal.visitconsole.visit.VisitContainer;

/**
 * The console config of a consumer's own visit: the visit's resource is polled with the consumer's
 * authorization, the room comes from the visit's conference, joined under the consumer's name, and
 * the visit is shared with the poller through a {@link VisitContainer} naming its provider.
 */
public class ConsumerVideoConfig extends VideoConfig {

    /**
     * The device's high-contrast text setting.
     */
    private static final String HIGH_TEXT_CONTRAST = "high_text_contrast_enabled";

    private final String providerName;
    private final VisitContainer visitContainer;

    public ConsumerVideoConfig(AWSDKImpl awsdk, VisitImpl visit) {
        super(awsdk.getApplicationContext(),
                awsdk.getPreferredLocale(),
                visit.getHref(),
                awsdk.getUserAuth(visit.getHref()),
                logUrl(awsdk, visit),
                roomData(awsdk, visit),
                awsdk.getConfiguration() != null ? awsdk.getConfiguration().getTurnServerConfigurations() : null,
                isHighContrastEnabled(awsdk.getApplicationContext()));
        providerName = visit.getAssignedProvider() != null ? visit.getAssignedProvider().getFullName() : null;
        visitContainer = new VisitContainer(providerName, false, visit);
    }

    protected ConsumerVideoConfig(Parcel in) {
        super(in);
        providerName = in.readString();
        // The visit itself does not travel; the poller puts the next one it receives in here.
        visitContainer = new VisitContainer(providerName, false, null);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(providerName);
    }

    @Nullable
    @Override
    public VisitContainer getVisitContainer() {
        return visitContainer;
    }

    /**
     * The server's log link; without one, logs go to the visit's own resource.
     */
    private static String logUrl(AWSDKImpl awsdk, VisitImpl visit) {
        final RestLink link = awsdk.getBaseLink("logMessage");
        return link != null && link.getUrl() != null ? link.getUrl() : visit.getHref();
    }

    private static ConferenceRoomData roomData(AWSDKImpl awsdk, VisitImpl visit) {
        final Conference conference = visit.getConference();
        final SystemConfigurationImpl configuration = awsdk.getConfiguration();
        final int maxBandwidth = configuration != null ? configuration.getMaxMobileVideoBandwidthKbps() : 0;
        return new ConferenceRoomData(
                conference != null ? conference.getUrl() : null,
                conference != null ? conference.getRoomId() : null,
                conference != null ? conference.getPin() : null,
                visit.getConsumer() != null ? visit.getConsumer().getFullName() : null,
                conference != null ? conference.getModalityType() : null,
                maxBandwidth > 0 ? maxBandwidth : null,
                configuration != null ? configuration.getIceWebTimeoutSeconds() : 0);
    }

    private static boolean isHighContrastEnabled(Context context) {
        return Settings.Secure.getInt(context.getContentResolver(), HIGH_TEXT_CONTRAST, 0) == 1;
    }

    public static final Creator<ConsumerVideoConfig> CREATOR = new Creator<ConsumerVideoConfig>() {
        @Override
        public ConsumerVideoConfig createFromParcel(Parcel in) {
            return new ConsumerVideoConfig(in);
        }

        @Override
        public ConsumerVideoConfig[] newArray(int size) {
            return new ConsumerVideoConfig[size];
        }
    };
}
