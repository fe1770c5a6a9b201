package com.taldavo.sdk.entity.authentication;

import com.taldavo.sdk.entity.SDKEntity;

/**
 * Two-factor authentication state of a sign-in.
 */
public interface TwoFactorAuthentication extends SDKEntity {

    /**
     * @return the last four digits of the phone the code is sent to
     */
    String getPhoneNumberLastFourDigits();

    /**
     * @return how two-factor authentication is configured, for example "optional" or "required"
     */
    String getConfiguration();

    /**
     * @return what the consumer must do next, for example "SETUP", "VALIDATE" or "NONE"
     */
    String getRequiredAction();

    /**
     * @return the token that marks this device as trusted, once validation succeeded
     */
    String getTwoFactorTrustDeviceToken();
}
