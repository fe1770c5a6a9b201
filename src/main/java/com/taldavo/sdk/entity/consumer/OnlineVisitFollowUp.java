package com.taldavo.sdk.entity.consumer;

import com.taldavo.sdk.entity.SDKEntity;
import com.taldavo.sdk.entity.provider.Provider;
import com.taldavo.sdk.entity.provider.ProviderType;

/**
 * A follow-up online visit a provider asked the consumer to have.
 */
public interface OnlineVisitFollowUp extends SDKEntity {

    Provider getAssignedProvider();

    Provider getReferringProvider();

    ProviderType getAssignedSpecialty();
}
