package com.taldavo.android.member.entities.billing;

/**
 * Why a health plan eligibility check found the subscriber data wrong, as the server names it.
 */
public enum EligibilityExceptionType {
    INACCURATE_PRIMARY_SUBSCRIBER_INFO,
    INACCURATE_DEPENDENT_SUBSCRIBER_INFO
}
