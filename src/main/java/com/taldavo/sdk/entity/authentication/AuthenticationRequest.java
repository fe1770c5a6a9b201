/*
 * Carries the username, password and two-factor trust device token a sign-in sends, each with its
 * own getter and setter.
 */
package com.taldavo.sdk.entity.authentication;

import com.taldavo.sdk.entity.SDKEntity;

/**
 * Credentials used to sign a consumer in.
 */
public interface AuthenticationRequest extends SDKEntity {

    String getUsername();

    void setUsername(String username);

    String getPassword();

    void setPassword(String password);

    String getTwoFactorTrustDeviceToken();

    void setTwoFactorTrustDeviceToken(String twoFactorTrustDeviceToken);
}
