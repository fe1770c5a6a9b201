/*
 * Gathers the values of the enrollment form through setters, one per field, and holds them as the
 * body sent to the server. Most fields are write-only: only last name, email, password, date of
 * birth and subscription can be read back. No setter checks or trims its value, so empty or
 * malformed input is stored as given. The subscription is the only field that starts non-null.
 */
package com.taldavo.android.member.entities.enrollment;

import com.taldavo.android.member.entities.AbsParcelableEntity;
import com.taldavo.android.member.entities.Subscription;

import com.google.gson.annotations.Expose;

/**
 * What the member enters to enroll (or to identify the account when resetting a password): name,
 * email and password, gender, date of birth, legal residence, address, phone, government id,
 * employer group keys and health plan subscription.
 */
public class NewAccount extends AbsParcelableEntity {
    public static final AbsParcelableCreator<NewAccount> CREATOR = new AbsParcelableCreator<>(NewAccount.class);

    @Expose
    private String firstName;

    @Expose
    private String middleInitial;

    @Expose
    private String lastName;

    @Expose
    private String email;

    @Expose
    private String password;

    // a biological sex key, e.g. MALE
    @Expose
    private String gender;

    /**
     * Kept apart from gender, which holds the biological sex key; this one holds the gender
     * identity key, and either may be set without the other.
     */
    @Expose
    private String genderIdentityKey;

    // yyyy-MM-dd
    @Expose
    private String dob;

    // legal residence: state and country codes
    @Expose
    private String state;

    @Expose
    private String country;

    @Expose
    private String address1;

    @Expose
    private String address2;

    @Expose
    private String city;

    @Expose
    private String zipCode;

    /**
     * The address state and country codes belong to the address and are set separately from state
     * and country above, so the two pairs may differ.
     */
    @Expose
    private String addressStateCode;

    @Expose
    private String addressCountryCode;

    @Expose
    private String phoneNumber;

    @Expose
    private String governmentId;

    // "true" to enroll even when the server finds matching accounts
    @Expose
    private String ignoreExisting;

    // the employer group keys entered
    @Expose
    private String[] groupKeys;

    /**
     * Starts as an empty Subscription so callers may fill it through getSubscription without a
     * null check; setSubscription replaces the whole object and accepts null.
     */
    @Expose
    private Subscription subscription = new Subscription();

    public void setFirstName(final String firstName) {
        this.firstName = firstName;
    }

    public void setMiddleInitial(final String middleInitial) {
        this.middleInitial = middleInitial;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(final String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(final String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(final String password) {
        this.password = password;
    }

    public void setGender(final String gender) {
        this.gender = gender;
    }

    public void setGenderIdentityKey(final String genderIdentityKey) {
        this.genderIdentityKey = genderIdentityKey;
    }

    /**
     * Stores the caller's array itself, so later changes to that array show up in this account.
     */
    public void setGroupKeys(final String[] groupKeys) {
        this.groupKeys = groupKeys;
    }

    public String getDob() {
        return dob;
    }

    /**
     * Stored as given; nothing here checks the yyyy-MM-dd form.
     */
    public void setDob(final String dob) {
        this.dob = dob;
    }

    public void setState(final String state) {
        this.state = state;
    }

    public void setCountry(final String country) {
        this.country = country;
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

    public void setAddressStateCode(final String addressStateCode) {
        this.addressStateCode = addressStateCode;
    }

    public void setAddressCountryCode(final String addressCountryCode) {
        this.addressCountryCode = addressCountryCode;
    }

    public void setPhoneNumber(final String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setGovernmentId(final String governmentId) {
        this.governmentId = governmentId;
    }

    public void setIgnoreExisting(final String ignoreExisting) {
        this.ignoreExisting = ignoreExisting;
    }

    /**
     * Returns the stored object, so edits made through it change what this account carries.
     */
    public Subscription getSubscription() {
        return subscription;
    }

    public void setSubscription(final Subscription subscription) {
        this.subscription = subscription;
    }
}
