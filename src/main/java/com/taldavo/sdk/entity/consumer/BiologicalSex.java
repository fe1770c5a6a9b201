package com.taldavo.sdk.entity.consumer;

import com.taldavo.sdk.entity.SDKEntity;

public interface BiologicalSex extends SDKEntity {

    /**
     * @return the gender code, for example "MALE", "FEMALE" or "UNKNOWN"
     */
    String getGender();

    String getGenderSymbol();

    String getGenderText();

    /**
     * @return the display name, the same as {@link #getGenderText()}
     */
    String getName();
}
