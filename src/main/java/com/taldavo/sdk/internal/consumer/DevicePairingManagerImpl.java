/*
 * Pairs a streaming device with a consumer account through two server requests: a pairing-code
 * request whose result becomes a serialized QR payload, and a status request whose result becomes
 * a pairing status. buildQRCodeObject and retrieveQRCode both go through generateQRCodePayload,
 * which calls requestDevicePairingCode and combines the returned code and server URL with the
 * caller's network SSID and password. buildQRCodeObject then renders that payload into the given
 * ImageView. getDevicePairingStatus goes through requestDevicePairingStatus and toPairingStatus.
 * Each request URL comes from a named link on the consumer, so the consumer must be an
 * AbsSDKEntity carrying those links.
 */
package com.taldavo.sdk.internal.consumer;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taldavo.sdk.AWSDK;
import com.taldavo.sdk.entity.SDKError;
import com.taldavo.sdk.entity.consumer.Consumer;
import com.taldavo.sdk.entity.device.DeviceData;
import com.taldavo.sdk.entity.device.DevicePairingStatus;
import com.taldavo.sdk.internal.api.VisitAPI;
import com.taldavo.sdk.internal.callback.ErrorCallback;
import com.taldavo.sdk.internal.entity.AbsIdEntity;
import com.taldavo.sdk.internal.entity.AbsSDKEntity;
import com.taldavo.sdk.internal.entity.SDKErrorImpl;
import com.taldavo.sdk.internal.entity.device.DevicePairingStatusImpl;
import com.taldavo.sdk.internal.entity.device.QRRequestData;
import com.taldavo.sdk.internal.entity.tytoLiveStream.DevicePairingCodeRequest;
import com.taldavo.sdk.internal.entity.tytoLiveStream.DevicePairingResponse;
import com.taldavo.sdk.internal.util.APIUtil;
import com.taldavo.sdk.internal.util.DateFormatter;
import com.taldavo.sdk.internal.util.Logger;
import com.taldavo.sdk.internal.util.QRCodeSerializer;
import com.taldavo.sdk.manager.DevicePairingManager;
import com.taldavo.sdk.manager.SDKCallback;

public class DevicePairingManagerImpl extends BaseApiManager implements DevicePairingManager {

    private static final String TAG = DevicePairingManagerImpl.class.getName();

    public DevicePairingManagerImpl(AWSDK sdk) {
        super(sdk);
    }

    /**
     * Results reach the callback in three forms. TRUE with no error means the bitmap was set.
     * FALSE with no error means QR image encoding threw WriterException. A null result with the
     * SDK error means no payload was produced. Transport failures are forwarded to onFailure
     * unchanged.
     */
    @Override
    public void buildQRCodeObject(@NonNull final DeviceData deviceData,
            @NonNull final ImageView qrCodeImageView, @NonNull final SDKCallback<Boolean, SDKError> callback) {
        // The device data check runs before any network request is made.
        DateFormatter.validate(new DateFormatter.DeviceDataCheck(deviceData));
        generateQRCodePayload(new SDKCallback<String, SDKError>() {
            @Override
            public void onResponse(@Nullable final String qrPayload, @Nullable final SDKError e) {
                if (qrPayload != null) {
                    try {
                        APIUtil apIUtil = new APIUtil();
                        qrCodeImageView.setImageBitmap(apIUtil.generateQRImage(qrPayload));
                        callback.onResponse(Boolean.TRUE, null);
                    } catch (com.google.zxing.WriterException wex) {
                        Logger.debug(TAG, "failed setting bitmap");
                        callback.onResponse(Boolean.FALSE, null);
                    }
                } else {
                    // generateQRCodePayload only reaches onResponse with a null payload when it
                    // has an SDK error, so e is non-null here.
                    callback.onResponse(null, e);
                }
            }

            @Override
            public void onFailure(@NonNull final Throwable ex) {
                callback.onFailure(ex);
            }
        }, deviceData.getConsumer(), deviceData.getNetworkPassword(), deviceData.getNetworkSsid());
    }

    /**
     * A missing response, or one without a pairing status string, becomes an
     * INVALID_DEVICE_PAIRING_STATUS error, and any error the server returned is dropped in its
     * place. Only transport failures go to onFailure.
     */
    @Override
    public void getDevicePairingStatus(@NonNull final DeviceData deviceData,
            @NonNull final SDKCallback<DevicePairingStatus, SDKError> callback) {
        DateFormatter.validate(new DateFormatter.DevicePairingStatusCheck(deviceData));
        requestDevicePairingStatus(new SDKCallback<DevicePairingResponse, SDKError>() {
            @Override
            public void onResponse(@Nullable final DevicePairingResponse devicePairingResponse, @Nullable final SDKError e) {
                if (devicePairingResponse != null && devicePairingResponse.getDevicePairingStatus() != null) {
                    callback.onResponse(toPairingStatus(devicePairingResponse), null);
                } else {
                    final SDKErrorImpl sdkError = new SDKErrorImpl();
                    sdkError.setSDKErrorReason("INVALID_DEVICE_PAIRING_STATUS");
                    callback.onResponse(null, sdkError);
                }

            }

            @Override
            public void onFailure(@NonNull final Throwable ex) {
                callback.onFailure(ex);
            }
        }, deviceData.getConsumer());
    }

    /**
     * Hands the caller's callback straight to generateQRCodePayload, so the caller gets the
     * serialized payload string rather than a rendered image.
     */
    @Override
    public void retrieveQRCode(@NonNull final DeviceData deviceData, @NonNull final SDKCallback<String, SDKError> callback) {
        DateFormatter.validate(new DateFormatter.DeviceDataCheck(deviceData));
        generateQRCodePayload(callback, deviceData.getConsumer(), deviceData.getNetworkPassword(), deviceData.getNetworkSsid());
    }

    /**
     * Reads the URL from the consumer's deviceLiveStreamPairingStatus link and uses it both to
     * choose the auth header and as the request target; ErrorCallback carries the Retrofit result
     * into the SDK callback.
     */
    private void requestDevicePairingStatus(@NonNull final SDKCallback<DevicePairingResponse, SDKError> callback, Consumer consumer) {

        final String url = ((AbsSDKEntity)consumer).getLink("deviceLiveStreamPairingStatus").getUrl();
        @SuppressWarnings("unchecked") final VisitAPI api = (VisitAPI)helper.createApi(url, VisitAPI.class);

        api.getDevicePairingStatus(getUserAuth(url), url).enqueue(new ErrorCallback<>(callback));
    }

    private void requestDevicePairingCode(@NonNull final SDKCallback<DevicePairingResponse, SDKError> callback, Consumer consumer) {

        final String url = ((AbsSDKEntity)consumer).getLink("deviceLiveStreamPairingRequest").getUrl();
        @SuppressWarnings("unchecked") final VisitAPI api = (VisitAPI)helper.createApi(url, VisitAPI.class);

        // The consumer's encrypted id is sent as the request id, so the consumer must also be an
        // AbsIdEntity.
        final String consumerId = ((AbsIdEntity) consumer).getId().getEncryptedId();

        final DevicePairingCodeRequest request = new DevicePairingCodeRequest();
        request.setRequestId(consumerId);

        api.getDevicePairingCode(getUserAuth(url), url, request).enqueue(new ErrorCallback<>(callback));
    }

    /**
     * Succeeds only when the pairing response carries both a pairing code and an application
     * server URL. The code and URL are first wrapped into a small JSON string, which is stored in
     * the request record alongside the network SSID and password. QRCodeSerializer then turns the
     * whole record into the payload passed to the callback.
     */
    private void generateQRCodePayload(@NonNull final SDKCallback<String, SDKError> callback,
            @NonNull final Consumer consumer, @NonNull final String networkPassword, @NonNull final String networkSsid) {

        requestDevicePairingCode(new SDKCallback<DevicePairingResponse, SDKError>() {
            @Override
            public void onResponse(@Nullable final DevicePairingResponse devicePairingResponse, @Nullable final SDKError e) {

                if (devicePairingResponse != null && devicePairingResponse.getPairingCode() != null
                && devicePairingResponse.getApplicationServerUrl() != null) {

                    //Construct payload to put into the QR code
                    final String qrLiveStreamPayload = "{\"pairingCode\":\"" + devicePairingResponse.getPairingCode()
                            + "\",\"applicationServerUrl\":\"" + devicePairingResponse.getApplicationServerUrl() + "\"}";

                    // Build the QR request data and serialize it
                    final APIUtil apIUtil = new APIUtil();
                    final QRCodeSerializer qr = new QRCodeSerializer();

                    final QRRequestData qRRequestData = new QRRequestData();
                    qRRequestData.setNetworkPassword(networkPassword);
                    qRRequestData.setNetworkSsid(networkSsid);
                    qRRequestData.setNetworkType(apIUtil.getUtcTime());
                    // The device id is derived from the SSID through encodeBitCode rather than
                    // taken from the device data.
                    qRRequestData.setDeviceId(apIUtil.encodeBitCode(networkSsid));
                    // For pairing code AB12 and server URL value U, the stored string is
                    // {"pairingCode":"AB12","applicationServerUrl":"U"}.
                    qRRequestData.setDeviceName(qrLiveStreamPayload);

                    final String payload = qr.serialize(qRRequestData);

                    callback.onResponse(payload, null);

                } else {
                    // An SDK error is passed on through onResponse; a response missing the pairing
                    // code or server URL is reported through onFailure.
                    if (e != null) {
                        callback.onResponse(null, e);
                    } else {
                        callback.onFailure(new IllegalStateException("Missing pairing code or application server url"));
                    }
                }
            }

            @Override
            public void onFailure(@NonNull final Throwable ex) {
                callback.onFailure(ex);
            }
        }, consumer);

    }

    /**
     * Called only after the caller has checked that the response and its status are non-null. The
     * online flag is copied as received. Any status other than PAIRED or PREVIOUSLY_PAIRED, for
     * example an unrecognized string, is reported as NOT_PAIRED.
     */
    private DevicePairingStatusImpl toPairingStatus(@Nullable final DevicePairingResponse devicePairingResponse) {
        final DevicePairingStatusImpl pairingStatus = new DevicePairingStatusImpl();
        pairingStatus.setDeviceOnline(devicePairingResponse.isDeviceOnline());


        if ("PAIRED".equals(devicePairingResponse.getDevicePairingStatus())) {
            pairingStatus.setDevicePairingStatus("PAIRED");
        } else if ("PREVIOUSLY_PAIRED".equals(devicePairingResponse.getDevicePairingStatus())) {
            pairingStatus.setDevicePairingStatus("PREVIOUSLY_PAIRED");
        } else {
            pairingStatus.setDevicePairingStatus("NOT_PAIRED");
        }
        return pairingStatus;
    }

}
