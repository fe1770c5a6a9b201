package com.taldavo.android.member.entities.enrollment;

import com.taldavo.android.member.entities.AbsEntity;
import com.taldavo.android.member.entities.authenticate.TwoFactorAuthentication;

import com.google.gson.annotations.Expose;

/**
 * The server's answer to a new enrollment: the account key, the two-factor authentication state of the new account,
 * the health plan eligibility error if the check failed, and links such as the legal notice.
 */
public class EnrolledAccount extends AbsEntity {
    public static final AbsParcelableCreator<EnrolledAccount> CREATOR = new AbsParcelableCreator<>(EnrolledAccount.class);

    @Expose
    private String accountKey;

    // the device token the server issued this device with the new account
    @Expose
    private String deviceToken;

    @Expose
    private TwoFactorAuthentication twoFactorAuthentication;

    // a RestClientErrorReason name
    @Expose
    private String eligibilityError;

    /**
     * @return the key the new account signs in with
     */
    public String getAccountKey() {
        return accountKey;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public TwoFactorAuthentication getTwoFactorAuthentication() {
        return twoFactorAuthentication;
    }

    public String getEligibilityError() {
        return eligibilityError;
    }
}
