/*
 * Collects the values of an account edit through setters only and is sent as a JSON body; the
 * class has no getters. Unlike Member, which holds State, Country and GenderIdentity objects, it
 * carries plain codes for the address state and country and only the key of the gender identity.
 */
package com.taldavo.android.member.entities.member;

import com.taldavo.android.member.entities.AbsParcelableEntity;

import com.google.gson.annotations.Expose;

/**
 * The JSON body that edits the member's account: the new values, the state and country codes of
 * the address, and the current and new password when the password changes.
 */
public class UpdateConsumer extends AbsParcelableEntity {
    public static final AbsParcelableCreator<UpdateConsumer> CREATOR = new AbsParcelableCreator<>(UpdateConsumer.class);

    @Expose
    private String firstName;

    @Expose
    private String middleName;

    @Expose
    private String lastName;

    @Expose
    private String gender;

    /**
     * Only the key of the chosen GenderIdentity is sent, as from getGenderKey(); its display text
     * is not.
     */
    @Expose
    private String genderIdentityKey;

    /**
     * Named phone here, while Member calls the same value phoneNumber, so the JSON key differs
     * between the two.
     */
    @Expose
    private String phone;

    @Expose
    private String email;

    @Expose
    private String governmentId;

    @Expose
    private String dob;

    @Expose
    private String address1;

    @Expose
    private String address2;

    @Expose
    private String city;

    @Expose
    private String zipCode;

    @Expose
    private String addressState;

    @Expose
    private String addressCountry;

    /**
     * The current and new password go together in a password change. Every field starts null, and
     * a Gson built without serializeNulls leaves null fields out of the JSON, so an edit that
     * never calls these setters sends no password keys.
     */
    @Expose
    private String currentPassword;

    @Expose
    private String newPassword;

    public void setFirstName(final String firstName) {
        this.firstName = firstName;
    }

    public void setMiddleName(final String middleName) {
        this.middleName = middleName;
    }

    public void setLastName(final String lastName) {
        this.lastName = lastName;
    }

    public void setGender(final String gender) {
        this.gender = gender;
    }

    public void setGenderIdentityKey(final String genderIdentityKey) {
        this.genderIdentityKey = genderIdentityKey;
    }

    public void setPhone(final String phone) {
        this.phone = phone;
    }

    public void setEmail(final String email) {
        this.email = email;
    }

    public void setGovernmentId(final String governmentId) {
        this.governmentId = governmentId;
    }

    public void setDob(final String dob) {
        this.dob = dob;
    }

    public void setAddress1(final String address1) {
        this.address1 = address1;
    }

    public void setAddress2(final String address2) {
        this.address2 = address2;
    }

    public void setCity(final String city) {
        this.city = city;
    }

    public void setZipCode(final String zipCode) {
        this.zipCode = zipCode;
    }

    /**
     * @param addressState the state code of the address
     */
    public void setAddressState(final String addressState) {
        this.addressState = addressState;
    }

    /**
     * @param addressCountry the country code of the address
     */
    public void setAddressCountry(final String addressCountry) {
        this.addressCountry = addressCountry;
    }

    public void setCurrentPassword(final String currentPassword) {
        this.currentPassword = currentPassword;
    }

    public void setNewPassword(final String newPassword) {
        this.newPassword = newPassword;
    }
}
