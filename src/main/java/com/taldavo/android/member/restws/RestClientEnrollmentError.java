package com.taldavo.android.member.restws;

/**
 * The error body of enrollment and account-upgrade requests: the common code and message plus
 * what the enrollment screens show, such as the rejected group keys, the password rules that were
 * not met and the membership level of a matched account.
 */
public class RestClientEnrollmentError extends RestClientError {

    private String[] badGroupKeys;

    private String[] passwordErrors;

    private String membershipLevel;

    public String[] getBadGroupKeys() {
        return badGroupKeys;
    }

    public String[] getPasswordErrors() {
        return passwordErrors;
    }

    public String getMembershipLevel() {
        return membershipLevel;
    }
}
