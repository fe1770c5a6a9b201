package com.taldavo.sdk.entity.consumer;

import com.taldavo.sdk.entity.SDKEntity;

/**
 * When to remind the consumer of an appointment.
 */
public interface ReminderOption extends SDKEntity {

    String getLabel();

    /**
     * @return minutes before the appointment
     */
    int getMinutes();

    /**
     * @return the value sent to the server when scheduling
     */
    String getValue();
}
