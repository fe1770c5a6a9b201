/*
 * Carries the settings for joining a conference room as an immutable value that can be passed
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must write
 * and read the fields in the same order, because a Parcel holds no field names. The nullable
 * bitrate cap travels as a presence byte, followed by the int only when the cap is set.
 */
package com.taldavo.sdk.internal.visitconsole.player;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

/**
 * Where and how to join a conference room: the conference server's URL, the room, its PIN, the
 * name shown to the others, the video platform, the cap on the video bitrate sent and the time ICE
 * may take to connect.
 */
public class ConferenceRoomData implements Parcelable {

    private final String url;
    private final String roomId;
    private final String password;
    private final String displayName;
    private final String modalityType;
    @Nullable private final Integer maxMobileVideoBandwidthKbps;
    private final int iceWebTimeoutSeconds;

    public ConferenceRoomData(String url, String roomId, String password, String displayName, String modalityType,
                              @Nullable Integer maxMobileVideoBandwidthKbps, int iceWebTimeoutSeconds) {
        this.url = url;
        this.roomId = roomId;
        this.password = password;
        this.displayName = displayName;
        this.modalityType = modalityType;
        this.maxMobileVideoBandwidthKbps = maxMobileVideoBandwidthKbps;
        this.iceWebTimeoutSeconds = iceWebTimeoutSeconds;
    }

    protected ConferenceRoomData(Parcel in) {
        url = in.readString();
        roomId = in.readString();
        password = in.readString();
        displayName = in.readString();
        modalityType = in.readString();
        // A byte of 1 means an int follows; 0 means the cap was null and no int was written, so
        // the next int read is the ICE timeout. Reading the int every time would shift every field
        // after it.
        maxMobileVideoBandwidthKbps = in.readByte() != 0 ? in.readInt() : null;
        iceWebTimeoutSeconds = in.readInt();
    }

    public String getUrl() {
        return url;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getPassword() {
        return password;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getModalityType() {
        return modalityType;
    }

    /**
     * Null when the bitrate is not capped.
     */
    @Nullable
    public Integer getMaxMobileVideoBandwidthKbps() {
        return maxMobileVideoBandwidthKbps;
    }

    public int getIceWebTimeoutSeconds() {
        return iceWebTimeoutSeconds;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(roomId);
        dest.writeString(password);
        dest.writeString(displayName);
        dest.writeString(modalityType);
        // Presence marker for the optional cap, paired with the read in the Parcel constructor.
        // For example, a cap of 500 writes byte 1 then int 500, while null writes only byte 0.
        dest.writeByte((byte) (maxMobileVideoBandwidthKbps != null ? 1 : 0));
        if (maxMobileVideoBandwidthKbps != null) {
            dest.writeInt(maxMobileVideoBandwidthKbps);
        }
        dest.writeInt(iceWebTimeoutSeconds);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel readers use this to rebuild instances; Android looks up this public static field by
     * name.
     */
    public static final Creator<ConferenceRoomData> CREATOR = new Creator<ConferenceRoomData>() {
        @Override
        public ConferenceRoomData createFromParcel(Parcel in) {
            return new ConferenceRoomData(in);
        }

        @Override
        public ConferenceRoomData[] newArray(int size) {
            return new ConferenceRoomData[size];
        }
    };
}
