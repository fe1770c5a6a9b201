package com.taldavo.sdk.manager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taldavo.sdk.entity.SDKError;
import com.taldavo.sdk.entity.SDKLaunchParams;
import com.taldavo.sdk.entity.SDKLocalDate;
import com.taldavo.sdk.entity.consumer.AppointmentReadiness;
import com.taldavo.sdk.entity.consumer.AppointmentUpdateRequest;
import com.taldavo.sdk.entity.consumer.Consumer;
import com.taldavo.sdk.entity.consumer.ReminderOption;
import com.taldavo.sdk.entity.provider.ProviderInfo;
import com.taldavo.sdk.entity.visit.Appointment;
import com.taldavo.sdk.entity.visit.Visit;
import com.taldavo.sdk.entity.visit.VisitReportDetail;

import java.util.Date;
import java.util.List;

/**
 * Schedules, reads, changes and cancels the consumer's appointments.
 */
public interface ConsumerAppointmentManager {

    /**
     * @param date only appointments on this day, or null for all
     */
    void getAppointments(@NonNull Consumer consumer, @Nullable SDKLocalDate date, @NonNull SDKCallback<List<Appointment>, SDKError> callback);

    void findAppointment(@NonNull Consumer consumer, @NonNull String id, @NonNull SDKCallback<Appointment, SDKError> callback);

    void findAppointmentBySourceId(@NonNull Consumer consumer, @NonNull String id, @NonNull SDKCallback<Appointment, SDKError> callback);

    /**
     * Gets the appointment named by the parameters the app was launched with.
     */
    void getAppointment(@NonNull Consumer consumer, @NonNull SDKLaunchParams launchParams, @NonNull SDKCallback<Appointment, SDKError> callback);

    /**
     * @param date           when the appointment starts; must be in the future
     * @param existingVisit  the visit this appointment follows up, or null
     */
    void scheduleAppointment(@NonNull Consumer consumer, @NonNull ProviderInfo providerInfo, @NonNull Date date, @Nullable String reason,
                             @Nullable ReminderOption emailReminder, @Nullable ReminderOption smsReminder, @Nullable Visit existingVisit,
                             @NonNull SDKValidatedCallback<Void, SDKError> callback);

    /**
     * Schedules a new appointment that reconnects a past visit.
     */
    void scheduleAppointment(@NonNull Consumer consumer, @NonNull ProviderInfo providerInfo, @NonNull Date date, @Nullable String reason,
                             @Nullable ReminderOption emailReminder, @Nullable ReminderOption smsReminder,
                             @Nullable VisitReportDetail visitReportDetail, @NonNull SDKValidatedCallback<Void, SDKError> callback);

    @NonNull
    AppointmentUpdateRequest newAppointmentUpdateRequest();

    void updateAppointment(@NonNull Consumer consumer, @NonNull AppointmentUpdateRequest updateRequest,
                           @NonNull SDKCallback<Appointment, SDKError> callback);

    void cancelAppointment(@NonNull Consumer consumer, @NonNull Appointment appointment, @NonNull SDKCallback<Void, SDKError> callback);

    @NonNull
    AppointmentReadiness newAppointmentReadiness();

    void getAppointmentReadiness(@NonNull Consumer consumer, @NonNull SDKCallback<AppointmentReadiness, SDKError> callback);

    void updateAppointmentReadiness(@NonNull Consumer consumer, @NonNull AppointmentReadiness appointmentReadiness,
                                    @NonNull SDKCallback<AppointmentReadiness, SDKError> callback);
}
