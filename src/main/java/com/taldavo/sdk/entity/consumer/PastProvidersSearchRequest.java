package com.taldavo.sdk.entity.consumer;

import com.taldavo.sdk.entity.SDKEntity;
import com.taldavo.sdk.entity.practice.Practice;
import com.taldavo.sdk.entity.practice.PracticeSearchType;

/**
 * A search for the providers the consumer has seen before.
 */
public interface PastProvidersSearchRequest extends SDKEntity {

    Integer getMaxResults();

    Practice getPractice();

    PracticeSearchType getType();

    /**
     * Builds a {@link PastProvidersSearchRequest}.
     */
    interface Builder {

        Builder setMaxResults(Integer maxResults);

        Builder setPractice(Practice practice);

        Builder setType(PracticeSearchType practiceSearchType);

        PastProvidersSearchRequest build();
    }
}
