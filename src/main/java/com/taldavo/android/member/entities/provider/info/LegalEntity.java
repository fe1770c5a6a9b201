package com.taldavo.android.member.entities.provider.info;

import android.os.Parcel;
import android.os.Parcelable;

import com.taldavo.android.member.entities.Identity;
import com.google.gson.Gson;

import java.util.Date;

public class LegalEntity implements Parcelable {
    /**
     * Round-trips through one Gson JSON string; the nested Identity is written inside that string.
     */
    public static final Creator<LegalEntity> CREATOR = new Creator<LegalEntity>() {
        @Override
        public LegalEntity createFromParcel(final Parcel source) {
            return new Gson().fromJson(source.readString(), LegalEntity.class);
        }

        @Override
        public LegalEntity[] newArray(final int size) {
            return new LegalEntity[size];
        }
    };
    private String content;
    private Identity id;
    /**
     * Epoch milliseconds, written by Gson as a plain number; 0 means it was never set.
     */
    private long publishDateMs;
    private String title;

    /**
     * Gets the content.
     *
     * @return the content
     */
    public String getContent() {
        return content;
    }

    /**
     * Gets the id.
     *
     * @return the id
     */
    public Identity getId() {
        return id;
    }

    /**
     * Gets the publish date.
     *
     * @return the publish date
     */
    public Date getPublishDate() {
        // A fresh Date is built on every call, so changing the returned value does not touch this
        // object. An unset value of 0 gives 1970-01-01 00:00:00 UTC.
        return new Date(publishDateMs);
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
     * Sets the content.
     *
     * @param content the new content
     */
    public void setContent(final String content) {
        this.content = content;
    }

    /**
     * Sets the id.
     *
     * @param id the new id
     */
    public void setId(final Identity id) {
        this.id = id;
    }

    /**
     * Sets the publish date.
     *
     * @param publishDate the new publish date
     */
    public void setPublishDate(final long publishDate) {
        // Takes epoch milliseconds, not a Date. The JSON key stays "publishDateMs", after the
        // field name.
        this.publishDateMs = publishDate;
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
