/*
 * Pairs the appointment being changed with a phone number that stands in for the initiator's
 * number; both fields can be set.
 */
package com.taldavo.sdk.entity.consumer;

import com.taldavo.sdk.entity.SDKEntity;
import com.taldavo.sdk.entity.visit.Appointment;

/**
 * A change to a scheduled appointment.
 */
public interface AppointmentUpdateRequest extends SDKEntity {

    Appointment getAppointment();

    void setAppointment(Appointment appointment);

    String getInitiatorOverridePhoneNumber();

    void setInitiatorOverridePhoneNumber(String number);
}
