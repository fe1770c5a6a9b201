package com.taldavo.sdk.internal.api;

import com.taldavo.sdk.internal.entity.logging.LogMessageEntity;
import com.taldavo.sdk.internal.entity.wrapper.InitializationWrapper;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Calls that are not about one consumer: the SDK's initialization, the remote log and attachment
 * downloads.
 */
public interface ConfigurationAPI {

    /**
     * Sent with the anonymous (client key) authorization. The answer holds the reference data and
     * system configuration, and its links are the SDK's base links.
     */
    @Headers("Accept: application/json")
    @GET
    Call<InitializationWrapper> getInitialization(@Header("Authorization") String authorization,
                                                  @Url String fullPath);

    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST
    Call<Void> logMessage(@Header("Authorization") String authorization,
                          @Url String fullPath,
                          @Body LogMessageEntity message);

    /**
     * The body is the file itself, read as a stream.
     */
    @Streaming
    @GET
    Call<ResponseBody> getAttachment(@Header("Authorization") String authorization,
                                     @Url String fullPath);
}
