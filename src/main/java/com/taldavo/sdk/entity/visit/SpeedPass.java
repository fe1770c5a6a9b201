package com.taldavo.sdk.entity.visit;

import com.taldavo.sdk.entity.SDKEntity;
import com.taldavo.sdk.entity.practice.FirstAvailableConfiguration;
import com.taldavo.sdk.entity.provider.Provider;

/**
 * A shortcut that builds a new visit from a recent one, skipping the intake questions.
 */
public interface SpeedPass extends SDKEntity {

    /**
     * @return the provider of the earlier visit
     */
    Provider getPreviousProvider();

    Provider getSelectedProvider();

    void setSelectedProvider(Provider selectedProvider);

    FirstAvailableConfiguration getFirstAvailableConfiguration();

    void setFirstAvailableConfiguration(FirstAvailableConfiguration firstAvailableConfiguration);

    String getTopicNote();

    void setTopicNote(String topicNote);
}
