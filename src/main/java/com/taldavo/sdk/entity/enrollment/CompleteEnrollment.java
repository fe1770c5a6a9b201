package com.taldavo.sdk.entity.enrollment;

import com.taldavo.sdk.entity.Country;
import com.taldavo.sdk.entity.SDKEntity;
import com.taldavo.sdk.entity.State;

/**
 * Finishes the enrollment of a consumer who signed in with temporary credentials.
 */
public interface CompleteEnrollment extends SDKEntity {

    void setNewUsername(String newUsername);

    void setNewPassword(String newPassword);

    void setCurrentLocationCountry(Country currentLocationCountry);

    void setCurrentLocationState(State state);
}
