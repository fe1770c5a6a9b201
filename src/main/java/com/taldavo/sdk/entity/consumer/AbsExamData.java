package com.taldavo.sdk.entity.consumer;

import com.taldavo.sdk.entity.SDKEntity;

import java.util.Date;

/**
 * A measurement taken with an exam device.
 */
public interface AbsExamData extends SDKEntity {

    String getId();

    Date getDateTime();

    String getType();
}
