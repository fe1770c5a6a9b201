/*
 * Reads the member's account fields from a member API answer into fields with getters only, with
 * the home address as a nested entity. With no setters, values change only when new JSON is read.
 * Names, gender and address parts are kept as the server sends them, with no checks here.
 */
package com.taldavo.android.member.entities.member;

import com.taldavo.android.member.entities.AbsEntity;
import com.taldavo.android.member.entities.AbsParcelableEntity;
import com.taldavo.android.member.entities.countries.Country;
import com.taldavo.android.member.entities.states.State;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The member's account as the member API returns it after an edit; its values are copied into the
 * cached {@link Member}.
 */
public class Consumer extends AbsEntity {
    public static final AbsParcelableCreator<Consumer> CREATOR = new AbsParcelableCreator<>(Consumer.class);

    @Expose
    private String firstName;

    /**
     * Both a middle initial and a full middle name are carried, each read on its own, so either
     * may be null while the other is set.
     */
    @Expose
    private String middleInitial;

    @Expose
    private String middleName;

    @Expose
    private String lastName;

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

    /**
     * Gson fills this from either the "phone" or the "phoneNumber" key and writes it back as
     * "phone"; if both keys come, the one read last wins.
     */
    @Expose
    @SerializedName(value = "phone", alternate = {"phoneNumber"})
    private String phoneNumber;

    /**
     * Null when the answer has no address, so check getAddress before reading its parts.
     */
    @Expose
    private Address address;

    public String getFirstName() {
        return firstName;
    }

    public String getMiddleInitial() {
        return middleInitial;
    }

    public String getMiddleName() {
        return middleName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getDob() {
        return dob;
    }

    public String getGender() {
        return gender;
    }

    public GenderIdentity getGenderIdentity() {
        return genderIdentity;
    }

    public String getGovernmentId() {
        return governmentId;
    }

    public String getEmail() {
        return email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public Address getAddress() {
        return address;
    }

    /**
     * The consumer's home address.
     */
    public static class Address extends AbsParcelableEntity {
        public static final AbsParcelableCreator<Address> CREATOR = new AbsParcelableCreator<>(Address.class);

        @Expose
        private String address1;

        @Expose
        private String address2;

        @Expose
        private String city;

        @Expose
        private String zipCode;

        /**
         * State and country come as whole objects here, not the bare codes that NewAccount sends.
         */
        @Expose
        private State state;

        @Expose
        private Country country;

        /**
         * A separate string from the server; nothing here builds it from the other parts, so it is
         * shown as sent.
         */
        @Expose
        private String formattedAddress;

        public String getAddress1() {
            return address1;
        }

        public String getAddress2() {
            return address2;
        }

        public String getCity() {
            return city;
        }

        public String getZipCode() {
            return zipCode;
        }

        public State getState() {
            return state;
        }

        public Country getCountry() {
            return country;
        }

        public String getFormattedAddress() {
            return formattedAddress;
        }
    }
}
