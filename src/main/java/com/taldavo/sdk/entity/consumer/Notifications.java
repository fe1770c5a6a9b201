package com.taldavo.sdk.entity.consumer;

import com.taldavo.sdk.entity.SDKEntity;

/**
 * Counters of things waiting for the consumer.
 */
public interface Notifications extends SDKEntity {

    int getAppointmentCount();

    int getDependentAccessRequestCount();

    int getTotalInboxCount();

    int getUnreadInboxCount();

    boolean isTimeForNextAppointment();
}
