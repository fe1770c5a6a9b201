/*
 * Wraps the Identity of a stored document so it can be parceled as one Gson JSON string, and
 * exposes the document's encrypted id.
 */
package com.taldavo.android.member.entities.engagement;

import android.os.Parcel;
import android.os.Parcelable;

import com.taldavo.android.member.entities.Identity;

import com.google.gson.Gson;

import com.google.gson.annotations.SerializedName;

public class DocumentRecord
        implements Parcelable {
    /**
     * The JSON key "documentRecord" maps to this field, both in server JSON and in the parcel
     * string.
     */
    @SerializedName("documentRecord")
    Identity identity;
    public static final Creator<DocumentRecord> CREATOR = new Creator<DocumentRecord>() {
        public DocumentRecord createFromParcel(Parcel source) {
            Gson g = new Gson();
            return (DocumentRecord) g.fromJson(source.readString(), DocumentRecord.class);
        }

        public DocumentRecord[] newArray(int size) {
            return new DocumentRecord[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDocumentId() {
        // Needs identity set; with a null identity this throws NullPointerException.
        return this.identity.getEncryptedId();
    }

    public Identity getIdentity() {
        return this.identity;
    }

    public void setIdentity(Identity identity) {
        this.identity = identity;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }
}
