package com.taldavo.sdk.entity;

import androidx.annotation.Nullable;

/**
 * Parameters the app was launched with (for example from a link), read by the SDK to start an
 * appointment or to join a visit as a guest.
 */
public interface SDKLaunchParams extends SDKEntity {

    /**
     * @param feature a feature name such as "APPOINTMENT" or "VIDEO_INVITATION"
     * @return true when the launch parameters carry that feature
     */
    boolean hasFeature(@Nullable String feature);
}
