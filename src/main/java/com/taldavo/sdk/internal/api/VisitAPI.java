/*
 * Declares the Retrofit endpoints that drive a visit from start to finish: creating, updating,
 * starting, polling, extending, cancelling and ending it, plus video guests and participants, IVR
 * calls, chat, ratings and feedback, matchmaking, device pairing, cost and coupons. Each method
 * takes the Authorization header value and a caller-built URL; data goes as form fields, as a JSON
 * object through @Body, as query parameters, or not at all. Most methods return a Call that runs
 * only when executed or enqueued, while getVideoParticipant, getVisitCost, getMatchmakingStatus
 * and getVisitRx return RxJava Observables, which need an RxJava call adapter registered on the
 * Retrofit instance and send the request on subscription. Call<Void> methods discard any response
 * body.
 */
package com.taldavo.sdk.internal.api;

import com.taldavo.sdk.entity.provider.ProviderType;
import com.taldavo.sdk.internal.entity.matchmaker.MatchmakerRequest;
import com.taldavo.sdk.internal.entity.tytoLiveStream.DevicePairingCodeRequest;
import com.taldavo.sdk.internal.entity.tytoLiveStream.DeviceResponseWrapper;
import com.taldavo.sdk.internal.entity.visit.VideoCallbackImpl;
import com.taldavo.sdk.internal.entity.visit.VisitRequest;
import com.taldavo.sdk.internal.entity.wrapper.ChatReportWrapper;
import com.taldavo.sdk.internal.entity.wrapper.GuestInvitesWrapper;
import com.taldavo.sdk.internal.entity.wrapper.MatchmakingStatusWrapper;
import com.taldavo.sdk.internal.entity.wrapper.SpeedPassWrapper;
import com.taldavo.sdk.internal.entity.wrapper.VideoInvitationWrapper;
import com.taldavo.sdk.internal.entity.wrapper.VideoParticipantWrapper;
import com.taldavo.sdk.internal.entity.wrapper.VisitContextWrapper;
import com.taldavo.sdk.internal.entity.wrapper.VisitCostWrapper;
import com.taldavo.sdk.internal.entity.wrapper.VisitListWrapper;
import com.taldavo.sdk.internal.entity.wrapper.VisitSummaryWrapper;
import com.taldavo.sdk.internal.entity.wrapper.VisitWrapper;

import java.util.List;
import java.util.Set;

import io.reactivex.Observable;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface VisitAPI {

    /**
     * Form-encoded POST; any of id, email or name passed as null is left out of the form body.
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST
    Call<VideoParticipantWrapper> createVideoParticipant(@Header("Authorization") String authorization,
                                              @Url String fullPath,
                                              @Field("id") String id,
                                              @Field("email") String email,
                                              @Field("name") String name);

    /**
     * This and endVisit are PUTs with no body parameter, so Retrofit sends an empty body and the
     * target is fixed by fullPath.
     */
    @Headers("Accept: application/json")
    @PUT
    Call<Void> cancelIVR(@Header("Authorization") String authorization,
                                 @Url String fullPath);

    @Headers("Accept: application/json")
    @PUT
    Call<Void> endVisit(@Header("Authorization") String authorization,
                                @Url String fullPath);

    /**
     * Each disposition value becomes a repeated disposition parameter, and a null or empty set
     * adds none. pageSize is boxed and dropped when null, while the primitive
     * removeReconnectedVisits is always sent as true or false.
     */
    @Headers("Accept: application/json")
    @GET
    Call<VisitListWrapper> searchVisits(@Header("Authorization") String authorization,
                                                     @Url String fullPath,
                                                     @Query("startDate") String startDate,
                                                     @Query("endDate") String endDate,
                                                     @Query("sourceId") String sourceId,
                                                     @Query("pageSize") Integer pageSize,
                                                     @Query("disposition") Set<String> disposition,
                                                     @Query("removeReconnectedVisits") boolean removeReconnectedVisits);

    /**
     * Issued as a POST with an empty request body even though it only takes a URL; the invites
     * come back in the response.
     */
    @Headers("Accept: application/json")
    @POST
    Call<GuestInvitesWrapper> getGuestInvites(@Header("Authorization") String authorization,
                                                      @Url String fullPath);

    @Headers("Accept: application/json")
    @GET
    Call<VisitSummaryWrapper> getVisitSummary(@Header("Authorization") String authorization,
                                                       @Url String fullPath);

    /**
     * Each address becomes its own emails field, so two addresses produce emails=a&emails=b in the
     * form body; inviteVideoGuest below sends a single email field instead.
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST
    Call<VideoInvitationWrapper> inviteVideoGuests(@Header("Authorization") String authorization,
                                                   @Url String fullPath,
                                                   @Field("emails") List<String> emails);

    /**
     * Single-guest form of inviteVideoGuests, using the field name email rather than emails.
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST
    Call<VideoInvitationWrapper> inviteVideoGuest(@Header("Authorization") String authorization,
                                                  @Url String fullPath,
                                                  @Field("email") String email);

    /**
     * Both alert flags are primitive and always sent as true or false; phoneNumber is left out
     * when null.
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @PUT
    Call<Void> setupWaitingRoomAlerts(@Header("Authorization") String authorization,
                                              @Url String fullPath,
                                              @Field("providerReadyAlert") boolean providerReadyAlert,
                                              @Field("movedUpInQueueAlert") boolean movedUpInQueueAlert,
                                              @Field("phoneNumber") String phoneNumber);

    /**
     * The question and answer strings are sent as two form fields and are each omitted when null.
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @PUT
    Call<Void> sendVisitFeedback(@Header("Authorization") String authorization,
                                         @Url String fullPath,
                                         @Field("feedbackQuestion") String feedbackQuestion,
                                         @Field("feedbackAnswer") String feedbackAnswer);

    /**
     * The Java parameter sequence is sent under the field name ordinal; being a primitive long it
     * is always present.
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @PUT
    Call<ChatReportWrapper> addChatMessage(@Header("Authorization") String authorization,
                                      @Url String fullPath,
                                      @Field("message") String message,
                                      @Field("ordinal") long sequence);

    /**
     * rating is a boxed Integer sent as netPromoterScore, so a null rating leaves that field out
     * while feedback may still be sent.
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST
    Call<Void> applyNpsRating(@Header("Authorization") String authorization,
                                      @Url String fullPath,
                                      @Field("netPromoterScore") Integer rating,
                                      @Field("feedback") String feedback);

    /**
     * Every flag and retry count is primitive and always sent; only videoFailureReason and
     * videoPlatform can be dropped by passing null.
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @PUT
    Call<Void> sendVideoMetrics(@Header("Authorization") String authorization,
                                        @Url String fullPath,
                                        @Field("isJoined") boolean isJoined,
                                        @Field("isSignedIn") boolean isSignedIn,
                                        @Field("videoFailureReason") String videoFailureReason,
                                        @Field("manualRetryCount") int manualRetryCount,
                                        @Field("autoRetryCount") int autoRetryCount,
                                        @Field("videoPlatform") String videoPlatform,
                                        @Field("isEndRequested") boolean isEndRequested);

    @FormUrlEncoded
    @PUT
    Call<Void> sendVisitSummaryReport(@Header("Authorization") String authorization,
                                              @Url String fullPath,
                                              @Field("emails") Set<String> emails,
                                              @Field("faxNumbers") Set<String> faxNumbers,
                                              @Field("hipaaNoticeAccepted") boolean hipaaNoticeAccepted);

    /**
     * Both ratings are boxed, so either can be sent alone by passing null for the other.
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @PUT
    Call<Void> applyConsumerRatings(@Header("Authorization") String authorization,
                                            @Url String fullPath,
                                            @Field("providerRating") Integer providerRating,
                                            @Field("engagementRating") Integer engagementRating);

    /**
     * Accepting the first-available transfer sends a message field and returns nothing, unlike
     * acceptTransferVisitSuggestion, which returns the updated visit.
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @PUT
    Call<Void> acceptFindFirstAvailableTransferVisitSuggestion(@Header("Authorization") String authorization,
                                                               @Url String fullPath,
                                                               @Field("message") String message);

    /**
     * Empty-body PUT that decodes the resulting visit from the response.
     */
    @Headers("Accept: application/json")
    @PUT
    Call<VisitWrapper> acceptTransferVisitSuggestion(@Header("Authorization") String authorization,
                                                                      @Url String fullPath);

    /**
     * Empty-body PUT; the suggestion being declined is fixed by fullPath.
     */
    @Headers("Accept: application/json")
    @PUT
    Call<Void> declineEndVisitSuggestion(@Header("Authorization") String authorization,
                                         @Url String fullPath);

    /**
     * The primitive dontSuggestTransferAgain is always sent, so the caller's choice is recorded on
     * every decline.
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @PUT
    Call<Void> declineTransferVisitSuggestion(@Header("Authorization") String authorization,
                                                      @Url String fullPath,
                                                      @Field("dontSuggestTransferAgain") boolean dontSuggestTransferAgain);

    /**
     * The VisitRequest is serialized by the Retrofit converter into the body; updateVisit sends
     * the same body type with PUT instead of POST.
     */
    @Headers("Accept: application/json")
    @POST
    Call<VisitWrapper> createVisit(@Header("Authorization") String authorization,
                                            @Url String fullPath,
                                            @Body VisitRequest request);

    /**
     * Takes the same VisitRequest body as createVisit, so one request object can create a visit
     * and later update it.
     */
    @Headers("Accept: application/json")
    @PUT
    Call<VisitWrapper> updateVisit(@Header("Authorization") String authorization,
                                            @Url String fullPath,
                                            @Body VisitRequest body);


    /**
     * Takes only the URL; the visit found is decoded from the response.
     */
    @Headers("Accept: application/json")
    @GET
    Call<VisitWrapper> findActiveVisit(@Header("Authorization") String authorization,
                                                    @Url String fullPath);

    /**
     * Uses a static Content-Type header instead of Accept; Retrofit lets that header override the
     * media type the converter gives the serialized DevicePairingCodeRequest body.
     */
    @Headers("Content-Type: application/json")
    @POST
    Call<DeviceResponseWrapper> getDevicePairingCode(@Header("Authorization") String authorization,
                                                                        @Url String fullPath,
                                                                        @Body DevicePairingCodeRequest request);

    /**
     * Decodes into the same wrapper as getDevicePairingCode, with the pairing to check fixed by
     * fullPath.
     */
    @Headers("Content-Type: application/json")
    @GET
    Call<DeviceResponseWrapper> getDevicePairingStatus(@Header("Authorization") String authorization,
                                                                        @Url String fullPath);


    /**
     * The four id parameters are each omitted when null, while the primitive ignorePropagation is
     * always sent.
     */
    @Headers("Accept: application/json")
    @GET
    Call<VisitContextWrapper> getVisitContext(@Header("Authorization") String authorization,
                                                       @Url String fullPath,
                                                       @Query("memberId") String memberId,
                                                       @Query("providerId") String providerId,
                                                       @Query("onDemandSpecialtyId") String onDemandSpecialtyId,
                                                       @Query("engagementId") String engagementId,
                                                       @Query("ignorePropagation") boolean ignorePropagation);


    /**
     * Returns an Observable, so the GET is sent each time it is subscribed to rather than through
     * execute or enqueue.
     */
    @Headers("Accept: application/json")
    @GET
    Observable<VideoParticipantWrapper> getVideoParticipant(@Header("Authorization") String authorization,
                                                 @Url String fullPath);


    /**
     * The Java parameter status is sent under the form field connected as a string.
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @PUT
    Call<VideoParticipantWrapper> updateVideoParticipantConnectionStatus(@Header("Authorization") String authorization,
                                                                         @Url String fullPath,
                                                                         @Field("connected") String status);

    /**
     * Like updateVideoParticipantConnectionStatus it sends the status string as connected, adding
     * accountId and vendorId, and decodes the updated visit.
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @PUT
    Call<VisitWrapper> updateVisitConnectionStatus(@Header("Authorization") String authorization,
                                                                        @Url String fullPath,
                                                                        @Field("accountId") String accountId,
                                                                        @Field("connected") String connectionString,
                                                                        @Field("vendorId") String vendorId);

    /**
     * Observable form of the cost lookup; applyCouponCode below decodes into the same wrapper, so
     * both yield the cost in one shape.
     */
    @Headers("Accept: application/json")
    @GET
    Observable<VisitCostWrapper> getVisitCost(@Header("Authorization") String authorization,
                                                                    @Url String fullPath);

    /**
     * Sends the coupon code as a single form field and decodes the resulting cost.
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @PUT
    Call<VisitCostWrapper> applyCouponCode(@Header("Authorization") String authorization,
                                                @Url String fullPath,
                                                @Field("couponCode") String couponCode);

    /**
     * Several Java parameter names differ from the field names: address1 and address2 go out as
     * locationAddress1 and locationAddress2, emails as repeated inviteEmails fields,
     * searchStartTime and searchEndTime as firstAvailableSearchStartTime and
     * firstAvailableSearchEndTime. Any null string is left out, while isMatchmakingVisit is
     * primitive and always sent.
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @PUT
    Call<Void> startVisit(@Header("Authorization") String authorization,
                                  @Url String fullPath,
                                  @Field("accountId") String accountId,
                                  @Field("engagementId") String engagementId,
                                  @Field("locationAddress1") String address1,
                                  @Field("locationAddress2") String address2,
                                  @Field("locationCity") String locationCity,
                                  @Field("locationAddressState") String locationAddressState,
                                  @Field("locationZipCode") String locationZipCode,
                                  @Field("deviceModel") String deviceModel,
                                  @Field("deviceOS") String deviceOS,
                                  @Field("connectionType") String connectionType,
                                  @Field("networkType") String networkType,
                                  @Field("isMatchmakingVisit") boolean isMatchmakingVisit,
                                  @Field("inviteEmails") Set<String> emails,
                                  @Field("providerId") String providerId,
                                  @Field("firstAvailableSearchStartTime") String searchStartTime,
                                  @Field("firstAvailableSearchEndTime") String searchEndTime,
                                  @Field("providerSearchType") String providerSearchType,
                                  @Field("preferredVendor") String preferredVendor);

    /**
     * A GET whose two primitive flags are always sent as isProvider and isRetry query parameters.
     */
    @Headers("Accept: application/json")
    @GET
    Call<Void> initiateIVRInternal(@Header("Authorization") String authorization,
                                           @Url String fullPath,
                                           @Query("isProvider") boolean provider,
                                           @Query("isRetry") boolean retry);

    /**
     * The flag is a boxed Boolean, so passing null leaves the backgrounded field out and the form
     * body is sent with no fields.
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @PUT
    Call<Void> updateMobileSession(@Header("Authorization") String authorization,
                                   @Url String fullPath,
                                   @Field("backgrounded") Boolean isBackeGrounded);

    /**
     * The VideoCallbackImpl is serialized by the converter as the PUT body; nothing is decoded
     * from the response.
     */
    @Headers("Accept: application/json")
    @PUT
    Call<Void> requestVideoCallback(@Header("Authorization") String authorization, @Url String fullPath, @Body VideoCallbackImpl body);

    /**
     * Asks for a vendor-specific versioned JSON media type rather than plain JSON, as
     * getMatchmakingStatus does, and sends the MatchmakerRequest as the body.
     */
    @Headers("Accept: application/vnd.amwell-v3+json")
    @POST
    Call<MatchmakingStatusWrapper> startMatchmaking(@Header("Authorization") String authorization,
                                                    @Url String fullPath,
                                                    @Body MatchmakerRequest matchmakerRequest);

    /**
     * Each ProviderType in the set is turned into text by Retrofit's string converter and sent as
     * a repeated providerTypes parameter. The request is sent on subscription to the returned
     * Observable.
     */
    @Headers("Accept: application/vnd.amwell-v3+json")
    @GET
    Observable<MatchmakingStatusWrapper> getMatchmakingStatus(@Header("Authorization") String authorization,
                                                   @Url String fullPath,
                                                   @Query("languageSpoken") String languageToVisit,
                                                   @Query("practiceId") String practiceId,
                                                   @Query("providerTypes") Set<ProviderType> providerTypes,
                                                   @Query("onDemandSpecialtyId") String onDemandSpecialtyId);

    /**
     * DELETE addressed by fullPath alone; nothing is decoded from the response.
     */
    @Headers("Accept: application/json")
    @DELETE
    Call<Void> cancelMatchmaking(@Header("Authorization") String authorization,
                                           @Url String fullPath);

    /**
     * The Java parameter sequence is sent as the ordinal query parameter and is left out when
     * null.
     */
    @Headers("Accept: application/json")
    @GET
    Call<VisitWrapper> getVisit(@Header("Authorization") String authorization,
                                                 @Url String fullPath,
                                                 @Query("ordinal") Long sequence);

    /**
     * The primitive videoFailed is always sent.
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @PUT
    Call<Void> cancelVisit(@Header("Authorization") String authorization,
                                @Url String fullPath,
                                @Field("videoFailed") boolean videoFailed);

    /**
     * Same ordinal handling as getVisit, returned as an Observable and with the primitive
     * alwaysRetrieveChatMessages always added to the query.
     */
    @Headers("Accept: application/json")
    @GET
    Observable<VisitWrapper> getVisitRx(@Header("Authorization") String authorization,
                                 @Url String fullPath,
                                 @Query("ordinal") Long sequence,
                                 @Query("alwaysRetrieveChatMessages") boolean alwaysRetrieveChatMessages);

    /**
     * Form-encoded POST of member, provider and phone number; each null value is omitted.
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST
    Call<Void> initiateIVRRequestCall(@Header("Authorization") String authorization,
                                              @Url String fullPath,
                                              @Field("memberId") String memberId,
                                              @Field("providerId") String providerId,
                                              @Field("phoneNumber") String phoneNumber);

    /**
     * The primitive accepted is always sent, so the same call both accepts and declines an
     * extension.
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @PUT
    Call<Void> extendVisit(@Header("Authorization") String authorization,
                                   @Url String fullPath,
                                   @Field("accepted") boolean accepted);

    /**
     * Both query parameters are omitted when null.
     */
    @Headers("Accept: application/json")
    @GET
    Call<SpeedPassWrapper> getSpeedPassEligibleEngagement(@Header("Authorization") String authorization,
                                                               @Url String fullPath,
                                                               @Query("onDemandSpecialtyId") String onDemandSpecialtyId,
                                                               @Query("providerId") String providerId);


}
