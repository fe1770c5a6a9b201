package com.taldavo.sdk.internal.visitconsole.apprtc.pexip;

import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipRefreshTokenWrapper;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipRequestTokenRequest;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipRequestTokenWrapper;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipWebRTCCallsRequest;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipWebRTCCallsWrapper;

import io.reactivex.Completable;
import io.reactivex.Single;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * The conference server's client REST calls, relative to its base URL. Every call after
 * requestToken carries the current token in the "token" header.
 */
public interface PexipAPI {

    /**
     * Joins the conference under a display name; the room PIN goes in the "pin" header.
     */
    @Headers("Accept: application/json")
    @POST("api/client/v2/conferences/{conferenceId}/request_token")
    Single<PexipRequestTokenWrapper> requestToken(@Header("pin") String pin,
                                                  @Path("conferenceId") String conferenceId,
                                                  @Body PexipRequestTokenRequest request);

    /**
     * Sends the local SDP offer of a new call; the answer SDP and the call's id come back.
     */
    @Headers("Accept: application/json")
    @POST("api/client/v2/conferences/{conferenceId}/participants/{participantId}/calls")
    Single<PexipWebRTCCallsWrapper> calls(@Header("token") String token,
                                          @Path("conferenceId") String conferenceId,
                                          @Path("participantId") String participantId,
                                          @Body PexipWebRTCCallsRequest request);

    /**
     * Tells the server the answer was received, so media may start.
     */
    @Headers("Accept: application/json")
    @POST("api/client/v2/conferences/{conferenceId}/participants/{participantId}/calls/{callId}/ack")
    Completable ack(@Header("token") String token,
                    @Path("conferenceId") String conferenceId,
                    @Path("participantId") String participantId,
                    @Path("callId") String callId);

    /**
     * Leaves the conference: the token stops being valid.
     */
    @Headers("Accept: application/json")
    @POST("api/client/v2/conferences/{conferenceId}/release_token")
    Completable releaseToken(@Header("token") String token,
                             @Path("conferenceId") String conferenceId);

    /**
     * Swaps the token for a new one before it expires.
     */
    @Headers("Accept: application/json")
    @POST("api/client/v2/conferences/{conferenceId}/refresh_token")
    Single<PexipRefreshTokenWrapper> refreshToken(@Header("token") String token,
                                                  @Path("conferenceId") String conferenceId);
}
