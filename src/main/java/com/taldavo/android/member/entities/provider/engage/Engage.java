package com.taldavo.android.member.entities.provider.engage;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * Parcels as a single JSON string that Gson builds from the fields below. Every non-transient
 * field travels across the parcel, and renaming a field changes its JSON key.
 */
public class Engage implements Parcelable {
    public static final Creator<Engage> CREATOR = new Creator<Engage>() {
        @Override
        public Engage createFromParcel(final Parcel source) {
            // Reads back the one string written by writeToParcel, so the JSON keys must match the
            // field names in this class. Fields absent from the JSON keep Java defaults, null or
            // false.
            return new Gson().fromJson(source.readString(), Engage.class);
        }

        @Override
        public Engage[] newArray(final int size) {
            return new Engage[size];
        }
    };
    String attachedImageFilename;
    boolean confirmRelationship;
    /**
     * Stored and returned by reference, so callers share this array rather than a copy.
     */
    String[] disclaimerIds;
    String emailAddress;
    boolean emailReport;
    String phoneNumber;
    String pin;
    boolean shareHealthSummary;

    /**
     * @return the attachedImageFilename
     */
    public String getAttachedImageFilename() {
        return attachedImageFilename;
    }

    /**
     * @return the disclaimerIds
     */
    public String[] getDisclaimerIds() {
        return disclaimerIds;
    }

    /**
     * @return the emailAddress
     */
    public String getEmailAddress() {
        return emailAddress;
    }

    /**
     * @return the phoneNumber
     */
    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * @return the pin
     */
    public String getPin() {
        return pin;
    }

    /**
     * @return the confirmRelationship
     */
    public boolean isConfirmRelationship() {
        return confirmRelationship;
    }

    /**
     * @return the emailReport
     */
    public boolean isEmailReport() {
        return emailReport;
    }

    /**
     * @return the shareHealthSummary
     */
    public boolean isShareHealthSummary() {
        return shareHealthSummary;
    }

    /**
     * @param attachedImageFilename the attachedImageFilename to set
     */
    public void setAttachedImageFilename(final String attachedImageFilename) {
        this.attachedImageFilename = attachedImageFilename;
    }

    /**
     * @param confirmRelationship the confirmRelationship to set
     */
    public void setConfirmRelationship(final boolean confirmRelationship) {
        this.confirmRelationship = confirmRelationship;
    }

    /**
     * @param disclaimerIds the disclaimerIds to set
     */
    public void setDisclaimerIds(final String[] disclaimerIds) {
        this.disclaimerIds = disclaimerIds;
    }

    /**
     * @param emailAddress the emailAddress to set
     */
    public void setEmailAddress(final String emailAddress) {
        this.emailAddress = emailAddress;
    }

    /**
     * @param emailReport the emailReport to set
     */
    public void setEmailReport(final boolean emailReport) {
        this.emailReport = emailReport;
    }

    /**
     * @param phoneNumber the phoneNumber to set
     */
    public void setPhoneNumber(final String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * @param pin the pin to set
     */
    public void setPin(final String pin) {
        this.pin = pin;
    }

    /**
     * @param shareHealthSummary the shareHealthSummary to set
     */
    public void setShareHealthSummary(final boolean shareHealthSummary) {
        this.shareHealthSummary = shareHealthSummary;
    }

    @Override
    public int describeContents() {
        // Only a string is written, so no file descriptors are carried.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Gson leaves null fields out of the JSON by default, and they read back as null.
        dest.writeString(new Gson().toJson(this));
    }
}
