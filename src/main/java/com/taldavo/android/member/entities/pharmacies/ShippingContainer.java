/*
 * Holds a shipping address that the constructor builds in one step and getters read back; there
 * are no setters, so a changed address needs a new object.
 */
package com.taldavo.android.member.entities.pharmacies;

import com.taldavo.android.member.entities.AbsParcelableEntity;

import com.google.gson.annotations.Expose;

/**
 * The address a home delivery pharmacy ships the member's prescriptions to.
 */
public class ShippingContainer extends AbsParcelableEntity {
    public static final AbsParcelableCreator<ShippingContainer> CREATOR = new AbsParcelableCreator<>(ShippingContainer.class);

    @Expose
    private String address1;

    @Expose
    private String address2;

    @Expose
    private String city;

    // state code
    @Expose
    private String state;

    /**
     * Named zip here, while Member, Pharmacy and UpdateConsumer use zipCode, so its JSON key
     * differs.
     */
    @Expose
    private String zip;

    /**
     * Stores the arguments as given with no checks, so null or empty parts reach the JSON
     * unchanged; state is expected as a code.
     */
    public ShippingContainer(final String address1, final String address2, final String city, final String state,
                             final String zip) {
        this.address1 = address1;
        this.address2 = address2;
        this.city = city;
        this.state = state;
        this.zip = zip;
    }

    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getZip() {
        return zip;
    }
}
