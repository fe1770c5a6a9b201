/*
 * Requests a device live-stream pairing code and the pairing status for a visit's consumer over
 * the visit API. Both requests take their URL from a named link on the consumer, attach a bearer
 * token looked up for that URL, and send Retrofit responses through handlePairingResponse, while
 * transport failures go straight to the caller's onFailure. The only state is the API client built
 * from the VideoConfig in the constructor.
 */
package com.taldavo.sdk.internal.visit.request;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taldavo.sdk.entity.SDKError;
import com.taldavo.sdk.entity.visit.Visit;
import com.taldavo.sdk.internal.api.VisitAPI;
import com.taldavo.sdk.internal.callback.ErrorCallback;
import com.taldavo.sdk.internal.entity.AbsIdEntity;
import com.taldavo.sdk.internal.entity.AbsSDKEntity;
import com.taldavo.sdk.internal.entity.SDKErrorImpl;
import com.taldavo.sdk.internal.entity.tytoLiveStream.DevicePairingCodeRequest;
import com.taldavo.sdk.internal.entity.tytoLiveStream.DeviceResponseWrapper;
import com.taldavo.sdk.internal.util.ApiCache;
import com.taldavo.sdk.internal.util.AuthTokenStore;
import com.taldavo.sdk.internal.visitconsole.config.VideoConfig;
import com.taldavo.sdk.manager.SDKCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DevicePairingService {

    private VisitAPI visitApi; // Interface to make visit requests

    public DevicePairingService(VideoConfig config) {

        Context context = config.getContext();
        ApiCache apiCache = new ApiCache(context, config.getPreferredLocale());
        this.visitApi = (VisitAPI) apiCache.getVisitApi(config.getVisitUrl(), VisitAPI.class);
    }

    /**
     * Make the request to get the pairing code for a participant
     */
    public void requestPairingCode(@NonNull Visit visit, @NonNull final SDKCallback<DeviceResponseWrapper,
            SDKError> sdkCallback) {

        // The consumer must be both an AbsSDKEntity and an AbsIdEntity, or these casts throw
        // ClassCastException; if getLink returns null for the name, getUrl throws
        // NullPointerException.
        String link = ((AbsSDKEntity) visit.getConsumer()).getLink("deviceLiveStreamPairingRequest").getUrl();
        String consumerId = ((AbsIdEntity) visit.getConsumer()).getId().getEncryptedId();

        DevicePairingCodeRequest pairingCodeRequest = new DevicePairingCodeRequest();
        // The request is identified by the consumer's encrypted id.
        pairingCodeRequest.setRequestId(consumerId);

        // The call is asynchronous; the result reaches sdkCallback only through the anonymous
        // callback below.
        visitApi.getDevicePairingCode(createBearerToken(link), link, pairingCodeRequest)
                .enqueue(new Callback<DeviceResponseWrapper>() {

                    @Override
                    public void onFailure(@NonNull Call<DeviceResponseWrapper> call,
                                          @NonNull Throwable t) {
                        // Reached when no HTTP response arrived, such as on a network or
                        // conversion failure.
                        sdkCallback.onFailure(t);
                    }

                    @Override
                    public void onResponse(@Nullable Call<DeviceResponseWrapper> call,
                                           @Nullable Response<DeviceResponseWrapper> response) {
                        handlePairingResponse(response, sdkCallback);
                    }
                });
    }

    /**
     * Prefixes the token stored for the URL with "Bearer ", or gives null when none is stored,
     * matching BasePoller's lookup.
     */
    protected String createBearerToken(@NonNull String resourceUrl) {
        String token = AuthTokenStore.getInstance().getToken(resourceUrl);
        return !TextUtils.isEmpty(token) ? "Bearer " + token : null;
    }

    /**
     * If isSuccessful() holds, body() is passed on with no error. If code() is 404, a null result goes out with an
     * SDKErrorImpl holding that code and reason DEVICE_LIVE_STREAM_NETWORK_ERROR. Any other code
     * passes body() with an SDKErrorImpl holding that code and the same reason, and a null response gives null for both.
     */
    private void handlePairingResponse(Response<DeviceResponseWrapper> response, SDKCallback<DeviceResponseWrapper, SDKError> sdkCallback) {

        // Callers can tell success apart because only a successful response comes with a null
        // error.
        if (response != null) {

            if (response.isSuccessful()) {
                sdkCallback.onResponse(response.body(), null);
                return;
            }

            if (response.code() == 404) {
                SDKErrorImpl sdkError = new SDKErrorImpl();
                sdkError.setHttpResponseCode(response.code());
                sdkError.setSDKErrorReason("DEVICE_LIVE_STREAM_NETWORK_ERROR");
                sdkCallback.onResponse(null, sdkError);
            } else {
                SDKErrorImpl sdkError = new SDKErrorImpl();
                sdkError.setHttpResponseCode(response.code());
                sdkError.setSDKErrorReason("DEVICE_LIVE_STREAM_NETWORK_ERROR");
                // For a non-2xx response Retrofit's body() is normally null, since error content
                // is exposed through errorBody(), so this branch usually passes null as well.
                sdkCallback.onResponse(null != response.body() ? ((DeviceResponseWrapper) response.body()) : null, sdkError);
            }
        } else {
            sdkCallback.onResponse(null, null);
        }
    }

    /**
     * Request the pairing status from the server
     */
    public void requestPairingStatus(@NonNull Visit visit, @NonNull final SDKCallback<DeviceResponseWrapper,
            SDKError> sdkCallback) {
        // Unlike the code request, the status request sends no body, only the token and the status
        // link.
        String link = ((AbsSDKEntity) visit.getConsumer()).getLink("deviceLiveStreamPairingStatus").getUrl();

        visitApi.getDevicePairingStatus(createBearerToken(link), link)
                .enqueue(new ErrorCallback<DeviceResponseWrapper, SDKErrorImpl>(sdkCallback) {

                    @Override
                    public void onFailure(@NonNull Call<DeviceResponseWrapper> call, @NonNull Throwable error) {
                        sdkCallback.onFailure(error);
                    }

                    @Override
                    public void onResponse(@NonNull Call<DeviceResponseWrapper> call,
                                           Response<DeviceResponseWrapper> response) {
                        handlePairingResponse(response, sdkCallback);
                    }
                });
    }

}
