/*
 * Declares Retrofit calls whose requests carry the caller's Authorization header and a full
 * request URL passed through @Url. The other parameters become query values, form fields or a JSON
 * body. Most methods return a Call that the caller enqueues. ConsumerPaymentManagerImpl, for
 * example, gets the interface from helper.getApi for the link's URL and enqueues with an
 * ErrorCallback. checkEligibilityStatus instead returns an Observable. The Call<Void> methods keep
 * only the response status, not the body.
 */
package com.taldavo.sdk.internal.api;

import com.taldavo.sdk.internal.entity.consumer.AppointmentReadinessRequest;
import com.taldavo.sdk.internal.entity.consumer.AppointmentUpdateRequestImpl;
import com.taldavo.sdk.internal.entity.wrapper.AppointmentReadinessWrapper;
import com.taldavo.sdk.internal.entity.wrapper.AppointmentWrapper;
import com.taldavo.sdk.internal.entity.wrapper.AppointmentsWrapper;
import com.taldavo.sdk.internal.entity.wrapper.EligibilityCheckWrapper;
import com.taldavo.sdk.internal.entity.wrapper.MessageDetailWrapper;
import com.taldavo.sdk.internal.entity.wrapper.PaymentMethodWrapper;
import com.taldavo.sdk.internal.entity.wrapper.SubscriptionWrapper;

import io.reactivex.Observable;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Calls on a consumer's own resources: appointments, readiness, insurance, payment and message
 * deep links. Each URL comes from a link on the consumer or on the entity concerned.
 */
public interface ConsumerAPI {

    /**
     * A null reason is left out of the form.
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST
    Call<Void> cancelAppointment(@Header("Authorization") String authorization,
                                 @Url String fullPath,
                                 @Field("reason") String reason);

    /**
     * Looks up one appointment by its id. Retrofit appends the id and ignorePropagation to
     * fullPath as query values, writing the boolean as "true" or "false". It leaves out a null id.
     */
    @Headers("Accept: application/json")
    @GET
    Call<AppointmentWrapper> findAppointment(@Header("Authorization") String authorization,
                                             @Url String fullPath,
                                             @Query("id") String id,
                                             @Query("ignorePropagation") boolean ignorePropagation);

    /**
     * Same lookup as findAppointment, but keyed on sourceId instead of id. The answer is the same
     * AppointmentWrapper.
     */
    @Headers("Accept: application/json")
    @GET
    Call<AppointmentWrapper> findAppointmentBySourceId(@Header("Authorization") String authorization,
                                                       @Url String fullPath,
                                                       @Query("sourceId") String sourceId,
                                                       @Query("ignorePropagation") boolean ignorePropagation);

    /**
     * A third single-appointment lookup, this one keyed on engagementId. It takes the same
     * ignorePropagation flag as the two lookups above.
     */
    @Headers("Accept: application/json")
    @GET
    Call<AppointmentWrapper> getAppointment(@Header("Authorization") String authorization,
                                            @Url String fullPath,
                                            @Query("engagementId") String engagementId,
                                            @Query("ignorePropagation") boolean ignorePropagation);

    /**
     * No query values are added, so fullPath alone decides which appointment's readiness is read.
     */
    @Headers("Accept: application/json")
    @GET
    Call<AppointmentReadinessWrapper> getAppointmentReadiness(@Header("Authorization") String authorization,
                                                              @Url String fullPath);

    /**
     * The request object is serialized into the JSON body by Retrofit's converter. The answer is
     * the readiness as it stands after the update.
     */
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @PUT
    Call<AppointmentReadinessWrapper> updateAppointmentReadiness(@Header("Authorization") String authorization,
                                                                 @Url String fullPath,
                                                                 @Body AppointmentReadinessRequest request);

    /**
     * A null date asks for all coming appointments.
     */
    @Headers("Accept: application/json")
    @GET
    Call<AppointmentsWrapper> getAppointments(@Header("Authorization") String authorization,
                                              @Url String fullPath,
                                              @Query("date") String date);

    /**
     * Unlike the form-encoded calls, this PUT sends the whole update request as JSON. The server
     * answers with the resulting appointment.
     */
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @PUT
    Call<AppointmentWrapper> updateAppointment(@Header("Authorization") String authorization,
                                               @Url String fullPath,
                                               @Body AppointmentUpdateRequestImpl request);

    /**
     * Null fields (no dependent, no reminders, no earlier visit) are left out of the form.
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST
    Call<Void> scheduleAppointment(@Header("Authorization") String authorization,
                                   @Url String fullPath,
                                   @Field("providerId") String providerId,
                                   @Field("memberId") String memberId,
                                   @Field("practiceId") String practiceId,
                                   @Field("appointmentDate") String appointmentDate,
                                   @Field("reason") String reason,
                                   @Field("dependentId") String dependentId,
                                   @Field("emailReminder") String emailReminder,
                                   @Field("smsReminder") String smsReminder,
                                   @Field("memberScheduled") boolean memberScheduled,
                                   @Field("existingEngagementId") String existingVisitId);

    /**
     * Reads the subscription at fullPath, the same resource that updateInsuranceSubscription PUTs
     * to when given that path.
     */
    @Headers("Accept: application/json")
    @GET
    Call<SubscriptionWrapper> getInsuranceSubscription(@Header("Authorization") String authorization,
                                                       @Url String fullPath);

    /**
     * ignoreEligibilityChecks is sent as the text "true" or "false".
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @PUT
    Call<SubscriptionWrapper> updateInsuranceSubscription(@Header("Authorization") String authorization,
                                                          @Url String fullPath,
                                                          @Field("memberId") String memberId,
                                                          @Field("healthPlanId") String healthPlanId,
                                                          @Field("subscriberId") String subscriberId,
                                                          @Field("subscriberSuffix") String subscriberSuffix,
                                                          @Field("primarySubscriberFirstName") String primarySubscriberFirstName,
                                                          @Field("primarySubscriberLastName") String primarySubscriberLastName,
                                                          @Field("primarySubscriberDateOfBirth") String primarySubscriberDateOfBirth,
                                                          @Field("relationshipToSubscriberCode") String relationshipToSubscriberCode,
                                                          @Field("eligibilityRequestId") String eligibilityRequestId,
                                                          @Field("ignoreEligibilityChecks") String ignoreEligibilityChecks,
                                                          @Field("firstName") String firstName,
                                                          @Field("lastName") String lastName,
                                                          @Field("middleInitial") String middleInitial,
                                                          @Field("gender") String gender,
                                                          @Field("dob") String dateOfBirth);

    /**
     * Polled until the check is complete; needs a Retrofit with the Rx call adapter.
     */
    @Headers("Accept: application/json")
    @GET
    Observable<EligibilityCheckWrapper> checkEligibilityStatus(@Header("Authorization") String authorization,
                                                               @Url String fullPath);

    /**
     * messageId and messageType are both sent as query values. A null value for either is left out
     * of the URL by Retrofit.
     */
    @Headers("Accept: application/json")
    @GET
    Call<MessageDetailWrapper> getMessageDetail(@Header("Authorization") String authorization,
                                                @Url String fullPath,
                                                @Query("messageId") String messageId,
                                                @Query("messageType") String messageType);

    /**
     * ConsumerPaymentManagerImpl calls this with the URL of the consumer's "paymentMethod" link
     * and hands the answer to an ErrorCallback.
     */
    @Headers("Accept: application/json")
    @GET
    Call<PaymentMethodWrapper> getPaymentMethod(@Header("Authorization") String authorization,
                                                @Url String fullPath);
}
