package com.taldavo.android.member.entities.billing;

/**
 * The states of a health plan eligibility request (X12) that the app reacts to.
 */
public enum X12EligibilityStatus {
    FAILED,
    CANCELLED,
    REQUEST_VALIDATION_RESPONSE
}
