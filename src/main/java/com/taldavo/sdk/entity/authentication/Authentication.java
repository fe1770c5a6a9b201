package com.taldavo.sdk.entity.authentication;

import com.taldavo.sdk.entity.SDKEntity;
import com.taldavo.sdk.entity.consumer.ConsumerInfo;
import com.taldavo.sdk.entity.legal.LegalText;

/**
 * The result of signing a consumer in.
 */
public interface Authentication extends SDKEntity {

    boolean isFullyAuthenticated();

    ConsumerInfo getConsumerInfo();

    /** Same value as {@link #getNeedsToCompleteEnrollment()}. */
    boolean needsToCompleteEnrollment();

    boolean getNeedsToCompleteEnrollment();

    /**
     * @return a disclaimer the consumer still has to accept, or null
     */
    LegalText getOutstandingDisclaimer();

    boolean isCredentialsSystemGenerated();

    /**
     * @return the two-factor state of this sign-in, or null when two-factor is not configured
     */
    TwoFactorAuthentication getTwoFactorAuthentication();
}
