package com.taldavo.sdk.entity.visit;

import com.taldavo.sdk.entity.SDKEntity;

/**
 * Limits the consumer's state puts on what may be prescribed.
 */
public interface StateFormularyRestriction extends SDKEntity {

    boolean isStateFormularyActive();

    /**
     * @return true when only over-the-counter medications may be recommended
     */
    boolean isRestrictedToOtc();
}
