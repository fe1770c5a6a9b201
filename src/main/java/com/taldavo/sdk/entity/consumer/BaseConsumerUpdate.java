package com.taldavo.sdk.entity.consumer;

import com.taldavo.sdk.entity.SDKEntity;
import com.taldavo.sdk.entity.SDKLocalDate;

import java.util.List;

/**
 * Fields shared by every update of a consumer's or a dependent's details.
 */
public interface BaseConsumerUpdate extends SDKEntity {

    List<String> getBrandings();

    void addBranding(String branding);

    void addBrandings(List<String> brandings);

    SDKLocalDate getDob();

    void setDob(SDKLocalDate dob);

    String getFirstName();

    void setFirstName(String firstName);

    String getLastName();

    void setLastName(String lastName);

    String getMiddleInitial();

    void setMiddleInitial(String middleInitial);

    String getGender();

    void setGender(String gender);

    String getGenderIdentityKey();

    void setGenderIdentityKey(String genderIdentityKey);

    void setSdkUserId(String sdkUserId);

    void setSourceId(String sourceId);

    /**
     * @param fieldName an SDK field name such as "email" or "dob"
     * @return true when the field is protected and must not be changed
     */
    boolean isPropertyProtected(String fieldName);

    boolean isEditable(String fieldName);
}
