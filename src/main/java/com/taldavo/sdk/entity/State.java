package com.taldavo.sdk.entity;

/**
 * A state (or province) of a {@link Country}.
 */
public interface State extends SDKEntity {

    String getCode();

    String getName();

    Country getCountry();

    /**
     * @return true when consumers located in this state may have visits
     */
    boolean isSupportedForCurrentLocation();
}
