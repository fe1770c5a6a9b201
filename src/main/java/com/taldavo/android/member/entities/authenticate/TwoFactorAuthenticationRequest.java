package com.taldavo.android.member.entities.authenticate;

import androidx.annotation.NonNull;

import com.taldavo.android.member.entities.AbsParcelableEntity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * {@link com.taldavo.android.member.entities.authenticate.TwoFactorAuthenticationRequest}
 * extends {@link AbsParcelableEntity} and holds the data of a two factor authentication request.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class TwoFactorAuthenticationRequest extends AbsParcelableEntity {

    @SuppressWarnings("SuspiciousNameCombination")
    public static final AbsParcelableCreator<TwoFactorAuthenticationRequest> CREATOR =
            new AbsParcelableCreator<>(TwoFactorAuthenticationRequest.class);

    @Expose @SerializedName("authKey")
    private String authKey;

    // Builder has no value for deviceModel or deviceOS, so a built request leaves both null until
    // setDeviceModel and setDeviceOS are called on it.
    @Expose @SerializedName("deviceModel")
    private String deviceModel;

    @Expose @SerializedName("deviceName")
    private String deviceName;

    // c_2 spells deviceOs with a lower-case s, unlike the field deviceOS. Renaming either one
    // leaves the other unchanged.
    @Expose @SerializedName("deviceOs")
    private String deviceOS;

    @Expose @SerializedName("deviceToken")
    private String deviceToken;

    @Expose @SerializedName("deviceUserToken")
    private String deviceUserToken;

    @Expose @SerializedName("ldapSourceId")
    private String ldapSourceId;

    // optOut and rememberThisDevice are primitives, so they default to false rather than null.
    @Expose @SerializedName("optOut")
    private boolean optOut;

    @Expose @SerializedName("phoneNumber")
    private String phoneNumber;

    @Expose @SerializedName("rememberThisDevice")
    private boolean rememberThisDevice;

    @Expose @SerializedName("sdkApiKey")
    private String sdkApiKey;

    @Expose @SerializedName("sdkUserAuthKey")
    private String sdkUserAuthKey;

    @Expose @SerializedName("verificationCode")
    private String verificationCode;

    /**
     * Default empty constructor
     */
    public TwoFactorAuthenticationRequest() {
        // no-op
    }

    /**
     * @return the authKey
     */
    public String getAuthKey() {
        return authKey;
    }

    /**
     * @return the device model
     */
    public String getDeviceModel() {
        return deviceModel;
    }

    /**
     * @return the device name
     */
    public String getDeviceName() {
        return deviceName;
    }

    /**
     * @return the device OS
     */
    public String getDeviceOS() {
        return deviceOS;
    }

    /**
     * @return The device token
     */
    public String getDeviceToken() {
        return deviceToken;
    }

    /**
     * @return The device user token
     */
    public String getDeviceUserToken() {
        return deviceUserToken;
    }

    /**
     * @return the ldap id, if exists.
     */
    public String getLdapSourceId() {
        return ldapSourceId;
    }

    /**
     * @return the phone number
     */
    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * @return the sdk api key
     */
    public String getSdkApiKey() {
        return sdkApiKey;
    }

    /**
     * @return the sdk user auth key
     */
    public String getSdkUserAuthKey() {
        return sdkUserAuthKey;
    }

    /**
     * @return the verification code
     */
    public String getVerificationCode() {
        return verificationCode;
    }

    /**
     * @return true if opt out
     */
    public boolean isOptOut() {
        return optOut;
    }

    /**
     * @return true if remember this device is checked
     */
    public boolean getRememberThisDevice() {
        return rememberThisDevice;
    }

    /**
     * @param authKey the auth key
     */
    public void setAuthKey(@NonNull final String authKey) {
        this.authKey = authKey;
    }

    /**
     * @param deviceModel the device model
     */
    public void setDeviceModel(@NonNull final String deviceModel) {
        this.deviceModel = deviceModel;
    }

    /**
     * @param deviceName the device name
     */
    public void setDeviceName(@NonNull final String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * @param deviceOS the device OS
     */
    public void setDeviceOS(@NonNull final String deviceOS) {
        this.deviceOS = deviceOS;
    }

    /**
     * @param deviceToken the device token
     */
    public void setDeviceToken(@NonNull final String deviceToken) {
        this.deviceToken = deviceToken;
    }

    /**
     * @param deviceUserToken the device user token
     */
    public void setDeviceUserToken(@NonNull final String deviceUserToken) {
        this.deviceUserToken = deviceUserToken;
    }

    /**
     * @param ldapSourceId the LDAP id, if one exists
     */
    public void setLdapSourceId(@NonNull final String ldapSourceId) {
        this.ldapSourceId = ldapSourceId;
    }

    /**
     * @param optOut true if the user requested opt out
     */
    public void setOptOut(final boolean optOut) {
        this.optOut = optOut;
    }

    /**
     * @param phoneNumber the user's phone number, if entered
     */
    public void setPhoneNumber(final String phoneNumber) {
        // Unlike the other String setters here, this one has no @NonNull, while the builder's
        // setPhoneNumber does.
        this.phoneNumber = phoneNumber;
    }

    /**
     * @param rememberThisDevice true if the user checked remember this device
     */
    public void setRememberThisDevice(final boolean rememberThisDevice) {
        this.rememberThisDevice = rememberThisDevice;
    }

    /**
     * @param sdkApiKey the sdkApiKey
     */
    public void setSdkApiKey(@NonNull final String sdkApiKey) {
        this.sdkApiKey = sdkApiKey;
    }

    /**
     * @param sdkUserAuthKey the sdkUserAuthKey
     */
    public void setSdkUserAuthKey(@NonNull final String sdkUserAuthKey) {
        this.sdkUserAuthKey = sdkUserAuthKey;
    }

    /**
     * @param verificationCode the verificationCode entered by the user
     */
    public void setVerificationCode(@NonNull final String verificationCode) {
        this.verificationCode = verificationCode;
    }

    /**
     * {@link Builder} class to build a {@link com.taldavo.android.member.entities.authenticate.TwoFactorAuthenticationRequest}.
     */
    public static class Builder {

        public String mAuthKey, mDeviceToken, mDeviceUserToken, mDevicename, mLdapSourceId,
                mPhoneNumber, mSdkApiKey, mSdkUserAuthKey, mVerificationCode;

        /**
         * Both default to false when never set.
         */
        public boolean mOptOut, mRememberThisDevice;

        /**
         * Builds a {@link TwoFactorAuthenticationRequest} object.
         *
         * @return the finalized {@link TwoFactorAuthenticationRequest}
         */
        public TwoFactorAuthenticationRequest build() {
            // Every call makes a fresh request, so one builder can produce several independent
            // requests. Later changes to the builder do not alter requests already built.
            final TwoFactorAuthenticationRequest authenticationRequest =
                    new TwoFactorAuthenticationRequest();
            // These six are assigned straight to the fields, and the rest go through the request's
            // setters. Either way, unset builder values are copied as null, and @NonNull on those
            // setters does not stop that at runtime.
            authenticationRequest.phoneNumber = mPhoneNumber;
            authenticationRequest.optOut = mOptOut;
            authenticationRequest.verificationCode = mVerificationCode;
            authenticationRequest.rememberThisDevice = mRememberThisDevice;
            authenticationRequest.authKey = mAuthKey;
            authenticationRequest.ldapSourceId = mLdapSourceId;

            authenticationRequest.setDeviceUserToken(mDeviceUserToken);
            authenticationRequest.setSdkApiKey(mSdkApiKey);
            authenticationRequest.setSdkUserAuthKey(mSdkUserAuthKey);
            authenticationRequest.setDeviceToken(mDeviceToken);
            // mDevicename feeds deviceName. The builder setter is spelled setDevicename, with a
            // lower-case n, unlike the request's setDeviceName.
            authenticationRequest.setDeviceName(mDevicename);
            return authenticationRequest;
        }

        /**
         * @param authKey the authKey
         * @return the builder
         */
        public Builder setAuthKey(@NonNull final String authKey) {
            mAuthKey = authKey;
            return this;
        }

        /**
         * @param deviceToken the device token
         * @return the builder
         */
        public Builder setDeviceToken(@NonNull final String deviceToken) {
            mDeviceToken = deviceToken;
            return this;
        }

        /**
         * @param deviceUserToken the device user token
         * @return the builder
         */
        public Builder setDeviceUserToken(@NonNull final String deviceUserToken) {
            mDeviceUserToken = deviceUserToken;
            return this;
        }

        /**
         * @param devicename the device name
         * @return the builder
         */
        public Builder setDevicename(@NonNull final String devicename) {
            mDevicename = devicename;
            return this;
        }

        /**
         * @param ldapSourceId The LDAP id, if one exists.
         * @return the builder
         */
        public Builder setLdapSourceId(@NonNull final String ldapSourceId) {
            mLdapSourceId = ldapSourceId;
            return this;
        }

        /**
         * @param optOut true if the user requested opt out
         * @return the builder
         */
        public Builder setOptOut(final boolean optOut) {
            mOptOut = optOut;
            return this;
        }

        /**
         * @param phoneNumber The user's phone number, if they entered it.
         * @return the builder
         */
        public Builder setPhoneNumber(@NonNull final String phoneNumber) {
            mPhoneNumber = phoneNumber;
            return this;
        }

        /**
         * @param rememberThisDevice true, if the user checked remember this device
         * @return the builder
         */
        public Builder setRememberThisDevice(final boolean rememberThisDevice) {
            mRememberThisDevice = rememberThisDevice;
            return this;
        }

        /**
         * @param sdkApiKey the sdkApiKey string
         * @return the builder
         */
        public Builder setSdkApiKey(@NonNull final String sdkApiKey) {
            mSdkApiKey = sdkApiKey;
            return this;
        }

        /**
         * @param sdkUserAuthKey the sdkUserAuthKey
         * @return the builder
         */
        public Builder setSdkUserAuthKey(@NonNull final String sdkUserAuthKey) {
            mSdkUserAuthKey = sdkUserAuthKey;
            return this;
        }

        /**
         * @param verificationCode the verification code entered by the user
         * @return the builder
         */
        public Builder setVerificationCode(@NonNull final String verificationCode) {
            mVerificationCode = verificationCode;
            return this;
        }
    }

}
