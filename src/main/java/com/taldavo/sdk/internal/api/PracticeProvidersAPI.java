/*
 * Declares the Retrofit endpoints for fetching practices and providers, searching them, estimating
 * a visit's cost and asking for appointment availability. Each method takes a ready-made
 * Authorization header value and a caller-built URL through @Url, so the path for each resource is
 * put together outside this interface. Each returns a Call that sends nothing until execute or
 * enqueue is invoked, and each asks for JSON, which the Retrofit converter maps onto the named
 * wrapper. Query parameters of object type that are null are dropped from the URL, while primitive
 * ones are always sent.
 */
package com.taldavo.sdk.internal.api;

import com.taldavo.sdk.internal.entity.wrapper.AvailabilityWrapper;
import com.taldavo.sdk.internal.entity.wrapper.AvailableProvidersWrapper;
import com.taldavo.sdk.internal.entity.wrapper.EstimatedVisitCostWrapper;
import com.taldavo.sdk.internal.entity.wrapper.PracticeSearchResultsWrapper;
import com.taldavo.sdk.internal.entity.wrapper.PracticeSpecialtiesWrapper;
import com.taldavo.sdk.internal.entity.wrapper.PracticeWrapper;
import com.taldavo.sdk.internal.entity.wrapper.PracticesCategoriesWrapper;
import com.taldavo.sdk.internal.entity.wrapper.PracticesWrapper;
import com.taldavo.sdk.internal.entity.wrapper.ProviderInfosWrapper;
import com.taldavo.sdk.internal.entity.wrapper.ProviderWrapper;

import java.util.Set;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Header;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface PracticeProvidersAPI {
    /**
     * Fetches one practice; it takes no query parameters, so the practice being asked for is fixed
     * entirely by fullPath.
     */
    @Headers("Accept: application/json")
    @GET
    Call<PracticeWrapper> getPractice(@Header("Authorization") String authorization,
                                               @Url String fullPath);

    /**
     * The three filters are independent: any passed as null is left out of the query string, so
     * setting only memberId yields a URL carrying just memberId=value.
     */
    @Headers("Accept: application/json")
    @GET
    Call<PracticeSearchResultsWrapper> findPractices(@Header("Authorization") String authorization,
                                                          @Url String fullPath,
                                                          @Query("memberId") String memberId,
                                                          @Query("practiceSourceId") String practiceSourceId,
                                                          @Query("languageSpoken") String languageSpoken);

    /**
     * Neither this nor getPracticesWithCategories takes filters, so their results depend only on
     * fullPath and the authorization value; they differ only in the wrapper the response is
     * decoded into.
     */
    @Headers("Accept: application/json")
    @GET
    Call<PracticesWrapper> getPractices(@Header("Authorization") String authorization,
                                             @Url String fullPath);

    @Headers("Accept: application/json")
    @GET
    Call<PracticesCategoriesWrapper> getPracticesWithCategories(@Header("Authorization") String authorization,
                                                                     @Url String fullPath);

    /**
     * Fetches one provider addressed entirely by fullPath, mirroring getPractice.
     */
    @Headers("Accept: application/json")
    @GET
    Call<ProviderWrapper> getProvider(@Header("Authorization") String authorization,
                                           @Url String fullPath);

    /**
     * Each Set is expanded into one query parameter per element, so sourceIds holding two ids
     * becomes sourceIds=a&sourceIds=b; an empty or null set adds nothing. The Java parameter
     * practiceSourceIds is sent under the name sourceIds. maxResults is a primitive int and is
     * therefore always sent, even when it is 0.
     */
    @Headers("Accept: application/json")
    @GET
    Call<ProviderInfosWrapper> findProviders(@Header("Authorization") String authorization,
                                       @Url String fullPath,
                                       @Query("memberId") String memberId,
                                       @Query("practiceId") String practiceId,
                                       @Query("onDemandSpecialtyId") String onDemandSpecialtyId,
                                       @Query("searchTerm") String searchTerm,
                                       @Query("sourceIds") Set<String> practiceSourceIds,
                                       @Query("providerTypes") Set<String> providerTypes,
                                       @Query("state") String state,
                                       @Query("languageSpoken") String langaugeSpoken,
                                       @Query("maxResults") int maxResults);

    /**
     * The practice is chosen by fullPath, so only the member and the result cap travel as query
     * parameters; maxResults is primitive and always present.
     */
    @Headers("Accept: application/json")
    @GET
    Call<ProviderInfosWrapper> findProvidersInPractice(@Header("Authorization") String authorization,
                                                             @Url String fullPath,
                                                             @Query("memberId") String memberId,
                                                             @Query("maxResults") int maxResults);

    /**
     * Only memberId is added to the URL, and it is dropped when null.
     */
    @Headers("Accept: application/json")
    @GET
    Call<EstimatedVisitCostWrapper> getEstimatedVisitCost(@Header("Authorization") String authorization,
                                                          @Url String fullPath,
                                                          @Query("memberId") String memberId);

    /**
     * The date, time and time zone strings are inserted exactly as passed, so their format is the
     * caller's responsibility. limitInDays is a boxed Integer, so null leaves it out, unlike the
     * primitive maxResults in the provider searches.
     */
    @Headers("Accept: application/json")
    @GET
    Call<AvailabilityWrapper> getProviderAvailability(@Header("Authorization") String authorization,
                                                           @Url String fullPath,
                                                           @Query("appointmentDate") String appointmentDate,
                                                           @Query("currentTime") String currentTime,
                                                           @Query("timeZone") String timeZone,
                                                           @Query("limitInDays") Integer limitInDays);

    /**
     * searchTerm and memberId are each omitted when null.
     */
    @Headers("Accept: application/json")
    @GET
    Call<PracticeSpecialtiesWrapper> getFirstAvailableConfigurations(@Header("Authorization") String authorization,
                                                                          @Url String fullPath,
                                                                          @Query("memberId") String memberId,
                                                                          @Query("searchTerm") String searchTerm);

    /**
     * Takes the same parameters as getFutureAvailableProviders below, but decodes the response as
     * available dates rather than providers. maxResults and limitInDays are boxed here, so either
     * may be null and then left out.
     */
    @Headers("Accept: application/json")
    @GET
    Call<AvailabilityWrapper> getFutureAvailableDates(@Header("Authorization") String authorization,
                                                      @Url String fullPath,
                                                      @Query("memberId") String memberId,
                                                      @Query("practiceId") String practiceId,
                                                      @Query("searchTerm") String searchTerm,
                                                      @Query("languageSpoken") String languageSpoken,
                                                      @Query("appointmentDate") String appointmentDate,
                                                      @Query("currentTime") String currentTime,
                                                      @Query("timeZone") String timeZone,
                                                      @Query("maxResults") Integer maxResults,
                                                      @Query("limitInDays") Integer limitInDays);

    /**
     * Same query set as getFutureAvailableDates, so a caller can build both requests from one set
     * of inputs and get the matching providers instead of dates.
     */
    @Headers("Accept: application/json")
    @GET
    Call<AvailableProvidersWrapper> getFutureAvailableProviders(@Header("Authorization") String authorization,
                                                                @Url String fullPath,
                                                                @Query("memberId") String memberId,
                                                                @Query("practiceId") String practiceId,
                                                                @Query("searchTerm") String searchTerm,
                                                                @Query("languageSpoken") String languageSpoken,
                                                                @Query("appointmentDate") String appointmentDate,
                                                                @Query("currentTime") String currentTime,
                                                                @Query("timeZone") String timeZone,
                                                                @Query("maxResults") Integer maxResults,
                                                                @Query("limitInDays") Integer limitInDays);
}
