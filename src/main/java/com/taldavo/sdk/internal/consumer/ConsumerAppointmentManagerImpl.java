/*
 * Implements the consumer's appointment operations as asynchronous API calls. Each network method
 * takes its URL from one of three places: a named link on the consumer or appointment entity, a
 * base link on the SDK, or the appointment's own href. It then gets user auth for that URL, runs
 * DateFormatter.validate checks, obtains a ConsumerAPI from the shared ApiCache and enqueues the
 * call with an ErrorCallback wrapping the caller's callback. Responses that carry appointments are
 * inflated before the wrapped callback runs. Both scheduleAppointment overloads end in
 * submitSchedule, which also rejects dates that are not in the future before any request is made.
 */
package com.taldavo.sdk.internal.consumer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taldavo.sdk.AWSDK;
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
import com.taldavo.sdk.internal.api.ConsumerAPI;
import com.taldavo.sdk.internal.callback.ErrorCallback;
import com.taldavo.sdk.internal.entity.AbsIdEntity;
import com.taldavo.sdk.internal.entity.AbsSDKEntity;
import com.taldavo.sdk.internal.entity.SDKErrorImpl;
import com.taldavo.sdk.internal.entity.SDKLaunchParamsImpl;
import com.taldavo.sdk.internal.entity.consumer.AppointmentReadinessImpl;
import com.taldavo.sdk.internal.entity.consumer.AppointmentReadinessRequest;
import com.taldavo.sdk.internal.entity.consumer.AppointmentUpdateRequestImpl;
import com.taldavo.sdk.internal.entity.consumer.ConsumerImpl;
import com.taldavo.sdk.internal.entity.visit.AppointmentImpl;
import com.taldavo.sdk.internal.entity.visit.VisitReportDetailImpl;
import com.taldavo.sdk.internal.entity.wrapper.AppointmentWrapper;
import com.taldavo.sdk.internal.entity.wrapper.AppointmentsWrapper;
import com.taldavo.sdk.internal.util.DateFormatter;
import com.taldavo.sdk.internal.util.Logger;
import com.taldavo.sdk.manager.ConsumerAppointmentManager;
import com.taldavo.sdk.manager.SDKCallback;
import com.taldavo.sdk.manager.SDKValidatedCallback;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Arguments are cast to implementation types such as AbsSDKEntity, ConsumerImpl and
 * AppointmentImpl, so passing any other implementation of the public interfaces throws
 * ClassCastException before a request is made.
 */
public class ConsumerAppointmentManagerImpl extends BaseApiManager implements ConsumerAppointmentManager {

    private static final String TAG = ConsumerAppointmentManagerImpl.class.getName();

    public ConsumerAppointmentManagerImpl(final AWSDK sdk) {
        super(sdk);
    }

    /**
     * The URL comes from the appointment's cancelAppt link; the consumer argument is not read.
     * Null is passed as the request's third argument, and the callback's result type is Void.
     */
    @Override
    public void cancelAppointment(@NonNull final Consumer consumer, @NonNull final Appointment appointment, @NonNull final SDKCallback<Void, SDKError> callback) {
        Logger.log(TAG, "cancelAppointment started");
        final AbsSDKEntity sdkEntity = (AbsSDKEntity) appointment;
        final String URL = sdkEntity.getLink("cancelAppt").getUrl();
        final String auth = super.getUserAuth(URL);
        DateFormatter.validate(
                new DateFormatter.AuthorizationCheck(auth),
                new DateFormatter.LinkCheck(sdkEntity, "cancelAppt"));
        super.helper.getApi(URL, ConsumerAPI.class)
                .cancelAppointment(auth, super.getEndpoint(URL), null)
                .enqueue(new ErrorCallback<>(callback));
    }

    /**
     * Uses the consumer's appointmentDeepLink and sends id unchanged. findAppointmentBySourceId
     * uses the same link and checks and differs only in the ConsumerAPI method called.
     */
    @Override
    public void findAppointment(@NonNull final Consumer consumer, @NonNull final String id, @NonNull final SDKCallback<Appointment, SDKError> callback) {
        Logger.log(TAG, "findAppointment started");
        final AbsSDKEntity sdkEntity = (AbsSDKEntity) consumer;
        final String URL = sdkEntity.getLink("appointmentDeepLink").getUrl();
        final String auth = super.getUserAuth(URL);
        DateFormatter.validate(
                new DateFormatter.AuthorizationCheck(auth),
                new DateFormatter.LinkCheck(sdkEntity, "appointmentDeepLink"));
        super.helper.getApi(URL, ConsumerAPI.class)
                .findAppointment(auth, super.getEndpoint(URL), id, false)
                .enqueue(new ErrorCallback<AppointmentWrapper, SDKErrorImpl>(callback) {
                    @Override
                    public void onResponse(final Call<AppointmentWrapper> call, final Response<AppointmentWrapper> response) {
                        // Inflation runs before super.onResponse, so the appointment is already
                        // inflated by the time the wrapped callback can receive it.
                        prepareAppointment(response);
                        super.onResponse(call, response);
                    }
                });
    }

    @Override
    public void findAppointmentBySourceId(@NonNull final Consumer consumer, @NonNull final String id, @NonNull final SDKCallback<Appointment, SDKError> callback) {
        Logger.log(TAG, "findAppointmentBySourceId started");
        final AbsSDKEntity sdkEntity = (AbsSDKEntity) consumer;
        final String URL = sdkEntity.getLink("appointmentDeepLink").getUrl();
        final String auth = super.getUserAuth(URL);
        DateFormatter.validate(
                new DateFormatter.AuthorizationCheck(auth),
                new DateFormatter.LinkCheck(sdkEntity, "appointmentDeepLink"));
        super.helper.getApi(URL, ConsumerAPI.class)
                .findAppointmentBySourceId(auth, super.getEndpoint(URL), id, false)
                .enqueue(new ErrorCallback<AppointmentWrapper, SDKErrorImpl>(callback) {
                    @Override
                    public void onResponse(final Call<AppointmentWrapper> call, final Response<AppointmentWrapper> response) {
                        // Same ordering as in findAppointment: inflate first, then let
                        // ErrorCallback handle the response.
                        prepareAppointment(response);
                        super.onResponse(call, response);
                    }
                });
    }

    /**
     * Unlike the link-based lookups, the URL is the SDK's telehealthAppointment base link and the
     * key is the engagement id carried in launchParams. LaunchParamsCheck runs in validate before
     * the argument list that casts launchParams to SDKLaunchParamsImpl is evaluated.
     */
    @Override
    public void getAppointment(@NonNull Consumer consumer, @NonNull SDKLaunchParams launchParams, @NonNull SDKCallback<Appointment, SDKError> callback) {
        Logger.log(TAG, "getAppointment started");
        final String URL = this.getSdk().getBaseLink("telehealthAppointment").getUrl();
        final String auth = super.getUserAuth(URL);
        DateFormatter.validate(new DateFormatter.AuthorizationCheck(auth),
                new DateFormatter.LaunchParamsCheck(launchParams, false));
        super.helper.getApi(URL, ConsumerAPI.class)
                .getAppointment(auth, super.getEndpoint(URL), ((SDKLaunchParamsImpl) launchParams).getEngagementId(), false)
                .enqueue(new ErrorCallback<AppointmentWrapper, SDKErrorImpl>(callback) {
                    @Override
                    public void onResponse(final Call<AppointmentWrapper> call, final Response<AppointmentWrapper> response) {
                        prepareAppointment(response);
                        super.onResponse(call, response);
                    }
                });
    }

    /**
     * Adds an EnabledCheck on the configuration's appointment-readiness flag to the auth and link
     * checks. The response goes to the callback without an inflation step.
     */
    @Override
    public void getAppointmentReadiness(@NonNull Consumer consumer,
                                        @NonNull SDKCallback<AppointmentReadiness, SDKError> callback) {
        Logger.log(TAG, "Retrieving Appointment Readiness");
        final AbsSDKEntity sdkEntity = (AbsSDKEntity) consumer;
        final String URL = sdkEntity.getLink("appointmentReadiness").getUrl();
        final String auth = super.getUserAuth(URL);
        DateFormatter.validate(new DateFormatter.AuthorizationCheck(auth),
                new DateFormatter.LinkCheck(sdkEntity, "appointmentReadiness"),
                new DateFormatter.EnabledCheck(getSdk().getConfiguration().isAppointmentReadinessEnabled()));
        super.helper.getApi(URL, ConsumerAPI.class)
                .getAppointmentReadiness(auth,
                        super.getEndpoint(URL))
                .enqueue(new ErrorCallback<>(callback));
    }

    @Override
    public void getAppointments(@NonNull final Consumer consumer, @Nullable final SDKLocalDate date, @NonNull final SDKCallback<List<Appointment>, SDKError> callback) {
        Logger.log(TAG, "getAppointments started");
        final AbsSDKEntity sdkEntity = (AbsSDKEntity) consumer;
        final String URL = sdkEntity.getLink("appointments").getUrl();
        final String auth = super.getUserAuth(URL);
        DateFormatter.validate(
                new DateFormatter.AuthorizationCheck(auth),
                new DateFormatter.LinkCheck(sdkEntity, "appointments"));
        super.helper.getApi(URL, ConsumerAPI.class)
                .getAppointments(auth, super.getEndpoint(URL), null != date ? date.toString() : null)
                .enqueue(new ErrorCallback<AppointmentsWrapper, SDKErrorImpl>(callback) {
                    @Override
                    public void onResponse(final Call<AppointmentsWrapper> call, final Response<AppointmentsWrapper> response) {
                        // Every appointment in the returned list is inflated before ErrorCallback
                        // handles the response.
                        prepareAppointments(response);
                        super.onResponse(call, response);
                    }
                });
    }

    /**
     * The two factory methods return new empty implementation objects. updateAppointmentReadiness
     * and updateAppointment cast their arguments back to AppointmentReadinessImpl and
     * AppointmentUpdateRequestImpl, so callers need objects from these factories.
     */
    @NonNull
    @Override
    public AppointmentReadiness newAppointmentReadiness() {
        return new AppointmentReadinessImpl();
    }

    @NonNull
    @Override
    public AppointmentUpdateRequest newAppointmentUpdateRequest() {
        return new AppointmentUpdateRequestImpl();
    }

    /**
     * The Visit overload takes the visit's encrypted id; a null visit leaves the id null, and
     * submitSchedule sends it as is.
     */
    @Override
    public void scheduleAppointment(@NonNull final Consumer consumer,
                                    @NonNull final ProviderInfo providerInfo,
                                    @NonNull final Date date,
                                    @Nullable final String reason,
                                    @Nullable final ReminderOption emailReminder,
                                    @Nullable final ReminderOption smsReminder,
                                    @Nullable final Visit existingVisit,
                                    @NonNull final SDKValidatedCallback<Void, SDKError> callback) {
        Logger.log(TAG, "scheduleAppointment started");
        String visitId = null;
        if (existingVisit != null) {
            visitId = ((AbsIdEntity)existingVisit).getId().getEncryptedId();
        }
        submitSchedule((AbsSDKEntity)consumer, providerInfo, date, reason, emailReminder, smsReminder, callback, visitId);
    }

    /**
     * The target URL is the appointment's own href rather than a named link, so HrefCheck takes
     * the place of LinkCheck; the consumer argument is not read. The cast of getAppointment() to
     * AppointmentImpl happens before validate runs.
     */
    @Override
    public void updateAppointment(@NonNull Consumer consumer, @NonNull AppointmentUpdateRequest updateRequest, @NonNull SDKCallback<Appointment, SDKError> callback) {
        Logger.log(TAG, "updateAppointment started");
        final String URL = ((AppointmentImpl) updateRequest.getAppointment()).getHref();
        final String auth = super.getUserAuth(URL);
        DateFormatter.validate(new DateFormatter.HrefCheck(URL),
                new DateFormatter.AuthorizationCheck(auth));
        super.helper.getApi(URL, ConsumerAPI.class)
                .updateAppointment(auth, super.getEndpoint(URL), (AppointmentUpdateRequestImpl) updateRequest)
                .enqueue(new ErrorCallback<AppointmentWrapper, SDKErrorImpl>(callback) {
                    @Override
                    public void onResponse(final Call<AppointmentWrapper> call, final Response<AppointmentWrapper> response) {
                        prepareAppointment(response);
                        super.onResponse(call, response);
                    }
                });
    }

    @Override
    public void updateAppointmentReadiness(@NonNull final Consumer consumer,
                                           @NonNull final AppointmentReadiness appointmentReadiness,
                                           @NonNull final SDKCallback<AppointmentReadiness, SDKError> callback) {
        Logger.log(TAG, "Updating Appointment Readiness with AppointmentReadiness");
        final AbsSDKEntity sdkEntity = (AbsSDKEntity) consumer;
        final String URL = sdkEntity.getLink("appointmentReadiness").getUrl();
        final String auth = super.getUserAuth(URL);
        DateFormatter.validate(new DateFormatter.AuthorizationCheck(auth),
                new DateFormatter.LinkCheck(sdkEntity, "appointmentReadiness"),
                new DateFormatter.EnabledCheck(getSdk().getConfiguration().isAppointmentReadinessEnabled()));

        // Runs the same three checks as getAppointmentReadiness, then wraps the readiness object
        // in AppointmentReadinessRequest as the request body.
        ConsumerAPI consumerAPI = super.helper.getApi(URL, ConsumerAPI.class);
        AppointmentReadinessRequest request
                = new AppointmentReadinessRequest((AppointmentReadinessImpl) appointmentReadiness);
        consumerAPI
                .updateAppointmentReadiness(auth, super.getEndpoint(URL),
                        request
                        )
                .enqueue(new ErrorCallback<>(callback));
    }

    /**
     * Only successful responses are touched; each AppointmentImpl in the payload is inflated in
     * place, and error responses are left for ErrorCallback.
     */
    private void prepareAppointments(final Response<AppointmentsWrapper> response) {
        if (response.isSuccessful()) {
            for (final AppointmentImpl inflatable : response.body().getPayload()) {
                inflatable.inflate();
            }
        }
    }

    /**
     * Single-appointment version of prepareAppointments: inflates the payload only when the
     * response is successful.
     */
    private void prepareAppointment(final Response<AppointmentWrapper> response) {
        if (response.isSuccessful()) {
            response.body().getPayload().inflate();
        }
    }

    /**
     * The VisitReportDetail overload takes the encrypted engagement id from the report instead of
     * a visit id. Apart from that, it makes the same submitSchedule call as the Visit overload.
     */
    @Override
    public void scheduleAppointment(@NonNull final Consumer consumer,
                                    @NonNull final ProviderInfo providerInfo,
                                    @NonNull final Date date,
                                    @Nullable final String reason,
                                    @Nullable final ReminderOption emailReminder,
                                    @Nullable final ReminderOption smsReminder,
                                    @Nullable final VisitReportDetail visitReportDetail,
                                    @NonNull final SDKValidatedCallback<Void, SDKError> callback) {
        Logger.log(TAG, "scheduleAppointment reconnect started");
        String encryptedVisitId = null;
        if (visitReportDetail != null) {
            encryptedVisitId = ((VisitReportDetailImpl) visitReportDetail).getEngagementId().getEncryptedId();
        }
        submitSchedule((AbsSDKEntity)consumer, providerInfo, date, reason, emailReminder, smsReminder, callback, encryptedVisitId);
    }

    /**
     * Checks run in two stages. First, validate runs on auth and the scheduleAppointment link.
     * Second, local field checks collect errors and report them through onValidationFailure, then
     * return without sending a request.
     */
    private void submitSchedule(@NonNull final AbsSDKEntity consumerEntity,
                                @NonNull final ProviderInfo providerInfo,
                                @NonNull final Date date,
                                @Nullable final String reason,
                                @Nullable final ReminderOption emailReminder,
                                @Nullable final ReminderOption smsReminder,
                                @NonNull final SDKValidatedCallback<Void, SDKError> callback,
                                String existingVisitId) {
        final String URL = consumerEntity.getLink("scheduleAppointment").getUrl();
        final String auth = super.getUserAuth(URL);
        DateFormatter.validate(new DateFormatter.AuthorizationCheck(auth),
                new DateFormatter.LinkCheck(consumerEntity, "scheduleAppointment"));

        final Map<String,String> validationErrors = new HashMap<>();
        // Example: a date equal to the current millisecond fails as well as any past date, because
        // the test is <=; the map then holds appointmentDate -> FIELD_OUT_OF_RANGE.
        if (date.getTime() <= new Date().getTime()) { // must be after now
            validationErrors.put("appointmentDate", "FIELD_OUT_OF_RANGE");
        }
        // All field errors are collected first, then logged and reported in a single
        // onValidationFailure call.
        if (!validationErrors.isEmpty()) {
            super.logRequest("scheduleAppointment", validationErrors);
            callback.onValidationFailure(validationErrors);
            return;
        }

        final ConsumerAPI api = super.helper.getApi(URL, ConsumerAPI.class);
        final ConsumerImpl consumerImpl = (ConsumerImpl) consumerEntity;
        // For a dependent, the parent's encrypted id fills the consumer id argument and the
        // dependent's own id goes in the later slot; for any other consumer, that later slot is
        // null. The practice id comes from providerInfo.getPracticeInfo(), and the date is
        // formatted in the device's default time zone. Reminders send their value or null, and
        // true and existingVisitId are passed last.
        api.scheduleAppointment(auth, super.getEndpoint(URL), ((AbsIdEntity) providerInfo).getId().getEncryptedId(),
                (consumerImpl.isDependent() ? consumerImpl.getParentId() : consumerImpl.getId()).getEncryptedId(),
                ((AbsIdEntity) providerInfo.getPracticeInfo()).getId().getEncryptedId(),
                DateFormatter.formatDate(date, TimeZone.getDefault()),
                reason, consumerImpl.isDependent() ? consumerImpl.getId().getEncryptedId() : null,
                null != emailReminder ? emailReminder.getValue() : null,
                null != smsReminder ? smsReminder.getValue() : null,
                true, existingVisitId)
                .enqueue(new ErrorCallback<>(callback));
    }
}
