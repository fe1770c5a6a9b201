package com.taldavo.android.member.entities.appointment;

import android.os.Parcel;
import android.os.Parcelable;

import com.taldavo.android.member.entities.Identity;
import com.taldavo.android.member.entities.member.Dependent;
import com.taldavo.android.member.entities.provider.info.Specialty;
import com.taldavo.android.member.entities.providers.Provider;

import com.google.gson.Gson;

/**
 * {@link com.taldavo.android.member.entities.appointment.Appointment} implements {@link Parcelable} and holds the appointment information for a given member visit.
 */
@SuppressWarnings({
"unused", "WeakerAccess"
})
public class Appointment implements Parcelable {

    public enum CheckInStatus {
        ON_TIME,
        EARLY,
        LATE,
        NO_PROVIDER
    }

    public enum MobileDisposition {
        SCHEDULED,
        EXPIRED,
        CANCELLED,
        IN_PROGRESS,
        COMPLETE,
        OTHER
    }

    // Restores an Appointment from the single string that writeToParcel puts in the parcel. The
    // two methods must stay paired: any extra value written to the parcel would have to be read
    // back here, in the same order.
    @SuppressWarnings("SuspiciousNameCombination")
    public static final Parcelable.Creator<Appointment> CREATOR = new Parcelable.Creator<Appointment>() {
        @Override
        public Appointment createFromParcel(final Parcel src) {
            // Reads exactly one string, matching the one writeString call in writeToParcel.
            return (new Gson()).fromJson(src.readString(), Appointment.class);
        }

        @Override
        public Appointment[] newArray(final int size) {
            // Returns an array of the requested size with every slot null, as Parcelable requires.
            return new Appointment[size];
        }
    };

    /**
     * Is insurance accepted?
     */
    private boolean acceptInsuranceEnabled;

    /**
     * Current {@link com.taldavo.android.member.entities.appointment.Appointment.CheckInStatus}
     */
    private CheckInStatus checkInStatus;

    private Dependent dependent;

    /**
     * The engagement {@link Identity}
     */
    private Identity engagementId;

    /**
     * Initiator phone number for the call.
     */
    private String initiatorPhoneNumber;

    private MobileDisposition mobileDisposition;

    /**
     * Modality for the {@link com.taldavo.android.member.entities.appointment.Appointment}
     */
    private String modality;

    /**
     * Name of the practice.
     */
    private String practiceName;

    /**
     * Phone number of the practice.
     */
    private String practicePhoneNumber;

    /**
     * A {@link Provider} object holding all the provider info.
     */
    private Provider provider;

    /**
     * Timestamp of the scheduled start of the appointment.
     */
    private long scheduledStartTimestamp;

    /**
     * Whether or not to show the cancel link.
     */
    private boolean showAppointmentCancelLink;

    /**
     * A {@link Specialty} object representing the speciality of the {@link com.taldavo.android.member.entities.appointment.Appointment}
     */
    private Specialty specialty;

    /**
     * How close to the time of the appointment should the check-in happen
     */
    private String startMargin;

    /**
     * @return check-in status
     */
    public CheckInStatus getCheckInStatus() {
        // Holds one of the CheckInStatus constants, or null when never set; no constant stands for
        // an unset status.
        return checkInStatus;
    }

    /**
     * @return dependent
     */
    public Dependent getDependent() {
        return dependent;
    }

    /**
     * @return a {@link Identity} object representing the engagement id.
     */
    public Identity getEngagementId() {
        return engagementId;
    }

    /**
     * @return the phone number for the call.
     */
    public String getInitiatorPhoneNumber() {
        return initiatorPhoneNumber;
    }

    /**
     * @return a {@link MobileDisposition} enum value.
     */
    public MobileDisposition getMobileDisposition() {
        // Holds one of the MobileDisposition constants, or null when never set.
        return mobileDisposition;
    }

    /**
     * @return modality.
     */
    public String getModality() {
        return modality;
    }

    /**
     * Returns the name of the practice.
     *
     * @return practice name
     */
    public String getPracticeName() {
        return practiceName;
    }

    /**
     * @return practice phone number
     */
    public String getPracticePhoneNumber() {
        return practicePhoneNumber;
    }

    /**
     * Returns the {@link Provider} for the {@link com.taldavo.android.member.entities.appointment.Appointment}.
     *
     * @return a {@link Provider} object.
     */
    public Provider getProvider() {
        return provider;
    }

    /**
     * @return scheduled start timestamp
     */
    public long getScheduledStartTimestamp() {
        // Returns 0 when never set, since a long field defaults to 0. Callers cannot tell that
        // from a real zero timestamp.
        return scheduledStartTimestamp;
    }

    /**
     * Returns the {@link Specialty} for the {@link com.taldavo.android.member.entities.appointment.Appointment}.
     *
     * @return a {@link Specialty} object.
     */
    public Specialty getSpecialty() {
        return specialty;
    }

    /**
     * @return start margin
     */
    public String getStartMargin() {
        // The margin is kept as text and may be null, so any numeric use must parse it and handle
        // null first.
        return startMargin;
    }

    /**
     * @return accept insurance enabled
     */
    public boolean isAcceptInsuranceEnabled() {
        // Defaults to false when never set.
        return acceptInsuranceEnabled;
    }

    /**
     * @return shows appointment cancel link
     */
    public boolean isShowAppointmentCancelLink() {
        // Defaults to false when never set.
        return showAppointmentCancelLink;
    }

    /**
     * @param acceptInsuranceEnabled enabled?
     */
    public void setAcceptInsuranceEnabled(final boolean acceptInsuranceEnabled) {
        this.acceptInsuranceEnabled = acceptInsuranceEnabled;
    }

    /**
     * @param checkInStatus check-in status
     */
    public void setCheckInStatus(final CheckInStatus checkInStatus) {
        this.checkInStatus = checkInStatus;
    }

    /**
     * @param dependent the dependent
     */
    public void setDependent(final Dependent dependent) {
        this.dependent = dependent;
    }

    /**
     * @param engagementId Engagement {@link Identity}
     */
    public void setEngagementId(final Identity engagementId) {
        this.engagementId = engagementId;
    }

    /**
     * @param initiatorPhoneNumber initiator phone number for the call.
     */
    public void setInitiatorPhoneNumber(final String initiatorPhoneNumber) {
        this.initiatorPhoneNumber = initiatorPhoneNumber;
    }

    /**
     * @param mobileDisposition {@link MobileDisposition} enum value.
     */
    public void setMobileDisposition(final MobileDisposition mobileDisposition) {
        this.mobileDisposition = mobileDisposition;
    }

    /**
     * @param modality modality.
     */
    public void setModality(final String modality) {
        this.modality = modality;
    }

    /**
     * @param practiceName name of practice
     */
    public void setPracticeName(final String practiceName) {
        this.practiceName = practiceName;
    }

    /**
     * @param practicePhoneNumber practice phone number
     */
    public void setPracticePhoneNumber(final String practicePhoneNumber) {
        this.practicePhoneNumber = practicePhoneNumber;
    }

    /**
     * @param provider {@link Provider}
     */
    public void setProvider(final Provider provider) {
        this.provider = provider;
    }

    /**
     * @param scheduledStartTimestamp scheduled timestamp
     */
    public void setScheduledStartTimestamp(final long scheduledStartTimestamp) {
        this.scheduledStartTimestamp = scheduledStartTimestamp;
    }

    /**
     * @param showAppointmentCancelLink display cancel link?
     */
    public void setShowAppointmentCancelLink(final boolean showAppointmentCancelLink) {
        this.showAppointmentCancelLink = showAppointmentCancelLink;
    }

    /**
     * @param specialty {@link Specialty}
     */
    public void setSpecialty(final Specialty specialty) {
        this.specialty = specialty;
    }

    /**
     * @param startMargin how close to the time of the appointment should the check-in happen
     */
    public void setStartMargin(final String startMargin) {
        this.startMargin = startMargin;
    }

    @Override
    public int describeContents() {
        // 0 means the contents hold no file descriptors. The parcel carries only one string.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Writes the whole object as one string made by q, and flags is not used. createFromParcel
        // must read back exactly this one string.
        dest.writeString((new Gson()).toJson(this));
    }

}
