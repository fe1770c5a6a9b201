package com.taldavo.android.member.entities.provider.reviewConnection;

import android.os.Parcel;
import android.os.Parcelable;

import com.taldavo.android.member.entities.Admittance;
import com.taldavo.android.member.entities.engagement.Disclaimer;
import com.taldavo.android.member.entities.pharmacies.Pharmacy;
import com.google.gson.Gson;

import java.util.Date;

/**
 * The Class ReviewConnection.
 */
public class ReviewConnection implements Parcelable {
    /**
     * Parcels as one Gson JSON string, with the nested Admittance, Disclaimer and Pharmacy values
     * written inside that string.
     */
    public static final Creator<ReviewConnection> CREATOR = new Creator<ReviewConnection>() {
        @Override
        public ReviewConnection createFromParcel(final Parcel source) {
            return new Gson().fromJson(source.readString(), ReviewConnection.class);
        }

        @Override
        public ReviewConnection[] newArray(final int size) {
            return new ReviewConnection[size];
        }
    };
    Admittance admittance;
    String dependentId;
    /**
     * Each Disclaimer is serialized in full inside the parcel string. The array is stored and
     * returned by reference, not copied.
     */
    Disclaimer[] disclaimers;
    /**
     * Gson's default Date handling writes this as formatted text, not as epoch milliseconds as
     * LegalEntity does. Milliseconds are dropped on the round trip.
     */
    Date dob;
    String emailAddress;
    String firstName;
    String gender;
    boolean hasHealthHistory;
    String lastName;
    Pharmacy pharmacyInfo;
    String phoneNumber;
    String pin;
    boolean providerCanPrescribe;

    /**
     * Gets the admittance.
     *
     * @return the admittance
     */
    public Admittance getAdmittance() {
        return admittance;
    }

    /**
     * Gets the dependent id.
     *
     * @return the dependentId
     */
    public String getDependentId() {
        return dependentId;
    }

    /**
     * Gets the disclaimers.
     *
     * @return the disclaimers
     */
    public Disclaimer[] getDisclaimers() {
        return disclaimers;
    }

    /**
     * Gets the dob.
     *
     * @return the dob
     */
    public Date getDob() {
        // Returns the stored Date itself, so changing it from outside changes this object.
        return dob;
    }

    /**
     * Gets the email address.
     *
     * @return the emailAddress
     */
    public String getEmailAddress() {
        return emailAddress;
    }

    /**
     * Gets the first name.
     *
     * @return the firstName
     */
    public String getFirstName() {
        return firstName;
    }

    /**
     * Gets the gender.
     *
     * @return the gender
     */
    public String getGender() {
        return gender;
    }

    /**
     * Gets the last name.
     *
     * @return the lastName
     */
    public String getLastName() {
        return lastName;
    }

    /**
     * Gets the pharmacy info.
     *
     * @return the pharmacyInfo
     */
    public Pharmacy getPharmacyInfo() {
        return pharmacyInfo;
    }

    /**
     * Gets the phone number.
     *
     * @return the phoneNumber
     */
    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * Gets the pin.
     *
     * @return the pin
     */
    public String getPin() {
        return pin;
    }

    /**
     * Checks whether there is a health history.
     *
     * @return the hasHealthHistory
     */
    public boolean isHasHealthHistory() {
        return hasHealthHistory;
    }

    /**
     * Checks if is provider can prescribe.
     *
     * @return the providerCanPrescribe
     */
    public boolean isProviderCanPrescribe() {
        return providerCanPrescribe;
    }

    /**
     * Sets the admittance.
     *
     * @param admittance the admittance to set
     */
    public void setAdmittance(final Admittance admittance) {
        this.admittance = admittance;
    }

    /**
     * Sets the dependent id.
     *
     * @param dependentId the dependentId to set
     */
    public void setDependentId(final String dependentId) {
        this.dependentId = dependentId;
    }

    /**
     * Sets the disclaimers.
     *
     * @param disclaimers the disclaimers to set
     */
    public void setDisclaimers(final Disclaimer[] disclaimers) {
        this.disclaimers = disclaimers;
    }

    /**
     * Sets the dob.
     *
     * @param dob the dob to set
     */
    public void setDob(final Date dob) {
        // Keeps the caller's Date by reference, not a copy.
        this.dob = dob;
    }

    /**
     * Sets the email address.
     *
     * @param emailAddress the emailAddress to set
     */
    public void setEmailAddress(final String emailAddress) {
        this.emailAddress = emailAddress;
    }

    /**
     * Sets the first name.
     *
     * @param firstName the firstName to set
     */
    public void setFirstName(final String firstName) {
        this.firstName = firstName;
    }

    /**
     * Sets the gender.
     *
     * @param gender the gender to set
     */
    public void setGender(final String gender) {
        this.gender = gender;
    }

    /**
     * Sets whether there is a health history.
     *
     * @param hasHealthHistory the hasHealthHistory to set
     */
    public void setHasHealthHistory(final boolean hasHealthHistory) {
        this.hasHealthHistory = hasHealthHistory;
    }

    /**
     * Sets the last name.
     *
     * @param lastName the lastName to set
     */
    public void setLastName(final String lastName) {
        this.lastName = lastName;
    }

    /**
     * Sets the pharmacy info.
     *
     * @param pharmacyInfo the pharmacyInfo to set
     */
    public void setPharmacyInfo(final Pharmacy pharmacyInfo) {
        this.pharmacyInfo = pharmacyInfo;
    }

    /**
     * Sets the phone number.
     *
     * @param phoneNumber the phoneNumber to set
     */
    public void setPhoneNumber(final String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * Sets the pin.
     *
     * @param pin the pin to set
     */
    public void setPin(final String pin) {
        this.pin = pin;
    }

    /**
     * Sets the provider can prescribe.
     *
     * @param providerCanPrescribe the providerCanPrescribe to set
     */
    public void setProviderCanPrescribe(final boolean providerCanPrescribe) {
        this.providerCanPrescribe = providerCanPrescribe;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null fields are left out of the JSON and read back as null. Booleans absent from the
        // JSON read back as false.
        dest.writeString(new Gson().toJson(this));
    }
}
