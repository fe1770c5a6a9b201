package com.taldavo.sdk.internal.visitconsole.config;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.taldavo.sdk.internal.entity.TurnServerConfiguration;
import com.taldavo.sdk.internal.visitconsole.player.ConferenceRoomData;
import com.taldavo.sdk.internal.visitconsole.visit.VisitContainer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Everything a video console needs to run one visit: the server resources it polls and logs to, the
 * conference room to join with its TURN servers, the language and whether the console is shown in
 * high contrast. It travels to the console in the intent; the context does not, so the console
 * attaches its own with {@link #attachContext(Context)}.
 */
public abstract class VideoConfig implements Parcelable {

    @Nullable private transient Context context;
    private final Locale preferredLocale;
    private final String visitUrl;
    private final String participantUrl;
    private final String configUrl;
    private final ConferenceRoomData roomData;
    private final List<TurnServerConfiguration> turnServerConfigurations;
    private final boolean highContrast;

    protected VideoConfig(Context context, Locale preferredLocale, String visitUrl, String participantUrl,
                          String configUrl, ConferenceRoomData roomData,
                          @Nullable List<TurnServerConfiguration> turnServerConfigurations, boolean highContrast) {
        this.context = context;
        this.preferredLocale = preferredLocale != null ? preferredLocale : Locale.getDefault();
        this.visitUrl = visitUrl;
        this.participantUrl = participantUrl;
        this.configUrl = configUrl;
        this.roomData = roomData;
        this.turnServerConfigurations = turnServerConfigurations;
        this.highContrast = highContrast;
    }

    protected VideoConfig(Parcel in) {
        preferredLocale = Locale.forLanguageTag(in.readString());
        visitUrl = in.readString();
        participantUrl = in.readString();
        configUrl = in.readString();
        roomData = in.readParcelable(ConferenceRoomData.class.getClassLoader());
        if (in.readByte() != 0) {
            turnServerConfigurations = new ArrayList<>();
            in.readList(turnServerConfigurations, TurnServerConfiguration.class.getClassLoader());
        } else {
            turnServerConfigurations = null;
        }
        highContrast = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(preferredLocale.toLanguageTag());
        dest.writeString(visitUrl);
        dest.writeString(participantUrl);
        dest.writeString(configUrl);
        dest.writeParcelable(roomData, flags);
        dest.writeByte((byte) (turnServerConfigurations != null ? 1 : 0));
        if (turnServerConfigurations != null) {
            dest.writeList(turnServerConfigurations);
        }
        dest.writeByte((byte) (highContrast ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Gives the config the context its requests and resources use, after it came out of an intent.
     */
    public void attachContext(Context context) {
        this.context = context;
    }

    /**
     * Null until a context is attached, when the config came out of an intent.
     */
    public Context getContext() {
        return context;
    }

    public Locale getPreferredLocale() {
        return preferredLocale;
    }

    /**
     * The resource the visit is polled at.
     */
    public String getVisitUrl() {
        return visitUrl;
    }

    /**
     * What the participant's own requests send as their Authorization header: the anonymous
     * authorization a guest joined with.
     */
    public String getParticipantUrl() {
        return participantUrl;
    }

    /**
     * The server's log resource, where conference events of the visit are written.
     */
    public String getConfigUrl() {
        return configUrl;
    }

    public ConferenceRoomData getRoomData() {
        return roomData;
    }

    @Nullable
    public List<TurnServerConfiguration> getTurnServerConfigurations() {
        return turnServerConfigurations;
    }

    public boolean isHighContrast() {
        return highContrast;
    }

    /**
     * The visit as the consumer's session shares it; a guest has none.
     */
    @Nullable
    public VisitContainer getVisitContainer() {
        return null;
    }
}
