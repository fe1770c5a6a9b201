package com.taldavo.sdk.entity;

import java.util.List;

/**
 * An error that also lists the password rules the given password broke.
 */
public interface SDKPasswordError extends SDKError {

    List<String> getPasswordErrors();

    void setPasswordErrors(List<String> passwordErrors);
}
