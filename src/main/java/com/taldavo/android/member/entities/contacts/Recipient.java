package com.taldavo.android.member.entities.contacts;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * A recipient of a secure message: a contact (provider, member or admin, see its user type).
 */
public class Recipient extends Contact {
    public static final Parcelable.Creator<Recipient> CREATOR = new Parcelable.Creator<Recipient>() {
        @Override
        public Recipient createFromParcel(final Parcel source) {
            return new Gson().fromJson(source.readString(), Recipient.class);
        }

        @Override
        public Recipient[] newArray(final int size) {
            return new Recipient[size];
        }
    };
}
