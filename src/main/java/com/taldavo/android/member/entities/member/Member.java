/*
 * Holds the member's account as Gson reads it from server JSON, with plain getters and setters and
 * no checks or derived values. It keeps two places apart: the home address (address1 through
 * formattedAddress) and the legal residence (state and country), which are set and read
 * independently. The protected copy constructor lets a subclass start from an existing member;
 * Dependent(Member) uses it to put the member in its own dependents list.
 */
package com.taldavo.android.member.entities.member;

import com.taldavo.android.member.entities.AbsEntity;
import com.taldavo.android.member.entities.Identity;
import com.taldavo.android.member.entities.Subscription;
import com.taldavo.android.member.entities.countries.Country;
import com.taldavo.android.member.entities.states.State;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The signed-in member's account as the server returns it: identity, name, contact details, home
 * address, legal residence (state and country), health plan subscription and account settings.
 */
public class Member extends AbsEntity {
    /**
     * Each subclass declares its own CREATOR for its own class, as Dependent and UnenrolledMember
     * do, so a parcel rebuilds the right type.
     */
    public static final AbsParcelableCreator<Member> CREATOR = new AbsParcelableCreator<>(Member.class);

    @Expose
    private Identity id;

    @Expose
    private String firstName;

    /**
     * The middle initial and middle name are stored separately and neither is derived from the
     * other, so setting one leaves the other as it was.
     */
    @Expose
    private String middleInitial;

    @Expose
    private String middleName;

    @Expose
    private String lastName;

    // yyyy-MM-dd
    @Expose
    private String dob;

    @Expose
    private String gender;

    @Expose
    private GenderIdentity genderIdentity;

    @Expose
    private String governmentId;

    @Expose
    private String email;

    @Expose
    private String username;

    @Expose
    private String phoneNumber;

    /**
     * First line of the home address, which is independent of the legal residence held in state
     * and country below.
     */
    @Expose
    private String address1;

    @Expose
    private String address2;

    @Expose
    private String city;

    @Expose
    private String zipCode;

    /**
     * Held as a State object here, while UpdateConsumer sends only the state code.
     */
    @Expose
    private State addressState;

    @Expose
    private Country addressCountry;

    /**
     * Address text as the server formatted it; it is not rebuilt when address1, city or the other
     * parts are set, so after such a change it can differ from them.
     */
    @Expose
    private String formattedAddress;

    // legal residence
    @Expose
    private State state;

    /**
     * Country of legal residence; it has no setter, so its value comes from the JSON or from the
     * copy constructor.
     */
    @Expose
    private Country country;

    @Expose
    private Subscription subscription;

    @Expose
    private String membershipLevel;

    @Expose
    private String customConsumerHomepageURL;

    @Expose
    private String timeZoneID;

    // null until the member has chosen
    @Expose
    private Boolean accessibilityModeEnabled;

    @Expose
    @SerializedName("HP")
    private boolean hp;

    @Expose
    private boolean passwordExpired;

    @Expose
    private boolean showDependentsSection;

    public Member() {
        // for Gson
    }

    /**
     * Copies the fields of another member.
     *
     * @param other the member to copy
     */
    protected Member(final Member other) {
        // Plain assignments, so the copy shares the Identity, GenderIdentity, State, Country and
        // Subscription objects with the source rather than duplicating them. A field added to
        // Member must be added here too, or copies such as Dependent(Member) leave it at its
        // default.
        id = other.id;
        firstName = other.firstName;
        middleInitial = other.middleInitial;
        middleName = other.middleName;
        lastName = other.lastName;
        dob = other.dob;
        gender = other.gender;
        genderIdentity = other.genderIdentity;
        governmentId = other.governmentId;
        email = other.email;
        username = other.username;
        phoneNumber = other.phoneNumber;
        address1 = other.address1;
        address2 = other.address2;
        city = other.city;
        zipCode = other.zipCode;
        addressState = other.addressState;
        addressCountry = other.addressCountry;
        formattedAddress = other.formattedAddress;
        state = other.state;
        country = other.country;
        subscription = other.subscription;
        membershipLevel = other.membershipLevel;
        customConsumerHomepageURL = other.customConsumerHomepageURL;
        timeZoneID = other.timeZoneID;
        // The boxed value is copied as it is, so a null meaning not yet chosen stays null in the
        // copy.
        accessibilityModeEnabled = other.accessibilityModeEnabled;
        hp = other.hp;
        passwordExpired = other.passwordExpired;
        showDependentsSection = other.showDependentsSection;
    }

    public Identity getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(final String firstName) {
        this.firstName = firstName;
    }

    public String getMiddleInitial() {
        return middleInitial;
    }

    public void setMiddleInitial(final String middleInitial) {
        this.middleInitial = middleInitial;
    }

    public String getMiddleName() {
        return middleName;
    }

    public void setMiddleName(final String middleName) {
        this.middleName = middleName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(final String lastName) {
        this.lastName = lastName;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(final String dob) {
        this.dob = dob;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(final String gender) {
        this.gender = gender;
    }

    public GenderIdentity getGenderIdentity() {
        return genderIdentity;
    }

    public void setGenderIdentity(final GenderIdentity genderIdentity) {
        this.genderIdentity = genderIdentity;
    }

    public String getGovernmentId() {
        return governmentId;
    }

    public void setGovernmentId(final String governmentId) {
        this.governmentId = governmentId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(final String email) {
        this.email = email;
    }

    public void setUsername(final String username) {
        this.username = username;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(final String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(final String address1) {
        this.address1 = address1;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(final String address2) {
        this.address2 = address2;
    }

    public String getCity() {
        return city;
    }

    public void setCity(final String city) {
        this.city = city;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(final String zipCode) {
        this.zipCode = zipCode;
    }

    public State getAddressState() {
        return addressState;
    }

    public void setAddressState(final State addressState) {
        this.addressState = addressState;
    }

    public Country getAddressCountry() {
        return addressCountry;
    }

    public void setAddressCountry(final Country addressCountry) {
        this.addressCountry = addressCountry;
    }

    public void setFormattedAddress(final String formattedAddress) {
        this.formattedAddress = formattedAddress;
    }

    /**
     * @return the state of legal residence
     */
    public State getState() {
        return state;
    }

    /**
     * @return the country of legal residence
     */
    public Country getCountry() {
        return country;
    }

    public Subscription getSubscription() {
        return subscription;
    }

    public void setSubscription(final Subscription subscription) {
        this.subscription = subscription;
    }

    public String getMembershipLevel() {
        return membershipLevel;
    }

    public String getCustomConsumerHomepageURL() {
        return customConsumerHomepageURL;
    }

    public String getTimeZoneID() {
        return timeZoneID;
    }

    /**
     * Returns the boxed Boolean, so null reaches the caller; unboxing it straight into a boolean
     * throws NullPointerException.
     */
    public Boolean isAccessibilityModeEnabled() {
        return accessibilityModeEnabled;
    }

    /**
     * @return true if the account is fed by a health plan, whose protected fields the member can't
     * edit
     */
    public boolean isHP() {
        // Read from the "HP" key; with no such key Gson leaves it false.
        return hp;
    }

    public boolean isPasswordExpired() {
        return passwordExpired;
    }

    public boolean isShowDependentsSection() {
        return showDependentsSection;
    }
}
