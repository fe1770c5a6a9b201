package com.taldavo.android.member.entities.healthSummary;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * Contains the payload of a get health summary endpoint.
 */
public class HealthSummaryResponse implements Parcelable {
    /**
     * This is the only field. Gson writes the nested HealthSummary by reflection, so it must
     * survive a Gson round trip. A null summary is left out of the JSON and reads back null.
     */
    HealthSummary healthSummary;

    /**
     * Get the health summary retrieved.
     * @return the health summary
     */
    public HealthSummary getHealthSummary() {
        return healthSummary;
    }

    /**
     * Set the health summary.
     * @param healthSummary the health summary
     */
    public void setHealthSummary(HealthSummary healthSummary) {
        this.healthSummary = healthSummary;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole response is one JSON string, and createFromParcel must read exactly one string
        // to match.
        dest.writeString(new Gson().toJson(this));
    }

    /**
     * Parcel IO.
     */
    public static final Creator<HealthSummaryResponse> CREATOR = new Parcelable.Creator<HealthSummaryResponse>() {
        @Override
        public HealthSummaryResponse createFromParcel(Parcel pc) {
            return new Gson().fromJson(pc.readString(), HealthSummaryResponse.class);
        }

        @Override
        public HealthSummaryResponse[] newArray(int size) {
            return new HealthSummaryResponse[size];
        }
    };

}
