package com.taldavo.android.member.entities.provider.info;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * The Class TopicType.
 */
public class TopicType implements Parcelable {
    /**
     * Round-trips through one Gson JSON string. The cost goes through JSON as a number and reads
     * back as a float.
     */
    public static final Creator<TopicType> CREATOR = new Creator<TopicType>() {
        @Override
        public TopicType createFromParcel(final Parcel source) {
            return new Gson().fromJson(source.readString(), TopicType.class);
        }

        @Override
        public TopicType[] newArray(final int size) {
            return new TopicType[size];
        }
    };
    /**
     * A float, unlike the double cost values in ProviderInfo, so large or fine-grained amounts can
     * lose precision.
     */
    private float cost;
    private String key;
    private String title;

    /**
     * Gets the cost.
     *
     * @return the cost
     */
    public float getCost() {
        return cost;
    }

    /**
     * Gets the key.
     *
     * @return the key
     */
    public String getKey() {
        return key;
    }

    /**
     * Gets the title.
     *
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    /**
     * Sets the cost.
     *
     * @param cost the new cost
     */
    public void setCost(final float cost) {
        this.cost = cost;
    }

    /**
     * Sets the key.
     *
     * @param key the new key
     */
    public void setKey(final String key) {
        this.key = key;
    }

    /**
     * Sets the title.
     *
     * @param title the new title
     */
    public void setTitle(final String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }
}
