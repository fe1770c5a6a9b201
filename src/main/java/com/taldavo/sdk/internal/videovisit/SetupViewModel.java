package com.taldavo.sdk.internal.videovisit;

import android.app.Application;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.SavedStateHandle;

import com.google.zxing.WriterException;
import com.taldavo.sdk.entity.SDKError;
import com.taldavo.sdk.entity.visit.Visit;
import com.taldavo.sdk.internal.entity.device.QRRequestData;
import com.taldavo.sdk.internal.entity.tytoLiveStream.DevicePairingResponse;
import com.taldavo.sdk.internal.entity.tytoLiveStream.DeviceResponseWrapper;
import com.taldavo.sdk.internal.util.APIUtil;
import com.taldavo.sdk.internal.util.Logger;
import com.taldavo.sdk.internal.util.QRCodeSerializer;
import com.taldavo.sdk.internal.visit.request.DevicePairingService;
import com.taldavo.sdk.internal.visitconsole.config.VideoConfig;
import com.taldavo.sdk.manager.SDKCallback;

/**
 * The state of the exam-device setup flow, shared by all of its steps: the Wi-Fi credentials, the
 * pairing QR code, the device's pairing state and the flow's status (PAIRING_SUCCEED,
 * PAIRING_FAILED, TIMEOUT_REACHED, NETWORK_ERROR). The visit and its console config come from the
 * extras of the activity that hosts the steps ("awsdkVisit", "awsdkVideoVisitConfig").
 */
public class SetupViewModel extends AndroidViewModel {

    private static final String TAG = "com.taldavo.sdk.internal.videovisit.SetupViewModel";

    private static final String PAIRING_SUCCEED = "PAIRING_SUCCEED";
    private static final String PAIRING_FAILED = "PAIRING_FAILED";
    private static final String NETWORK_ERROR = "NETWORK_ERROR";
    private static final String RECURRING_NETWORK_ERROR = "RECURRING_NETWORK_ERROR";

    /**
     * From this many network errors in a row on, the error counts as recurring.
     */
    private static final int RECURRING_ERROR_COUNT = 2;

    private final MutableLiveData<String> statusUpdates = new MutableLiveData<>();
    private final MutableLiveData<Boolean> pairingState = new MutableLiveData<>();
    private final MutableLiveData<Bitmap> qrCodeBitmap = new MutableLiveData<>();
    private final MutableLiveData<String> navigation = new MutableLiveData<>();
    private final APIUtil apiUtil = new APIUtil();
    @Nullable private final Visit visit;
    @Nullable private final DevicePairingService pairingService;
    @Nullable private volatile String status;
    @Nullable private String errorStatus;
    private String networkPassword = "";
    private String networkSsid = "";
    private int networkErrorCount;

    public SetupViewModel(@NonNull Application application, @NonNull SavedStateHandle savedState) {
        super(application);
        this.visit = savedState.get("awsdkVisit");
        final VideoConfig config = savedState.get("awsdkVideoVisitConfig");
        if (config != null) {
            config.attachContext(application.getApplicationContext());
            this.pairingService = new DevicePairingService(config);
        } else {
            this.pairingService = null;
        }
    }

    /**
     * The last status of the flow, or null when there is none to act on.
     */
    @Nullable
    public String getStatus() {
        return status;
    }

    public LiveData<String> getStatusUpdates() {
        return statusUpdates;
    }

    public LiveData<Boolean> getPairingState() {
        return pairingState;
    }

    public LiveData<Bitmap> getQrCodeBitmap() {
        return qrCodeBitmap;
    }

    /**
     * Where the host should take the flow: "CLEAR_BACK_STACK" to leave it, "BACK" to the previous
     * step, "NETWORK_INPUT" to the Wi-Fi step.
     */
    public LiveData<String> getNavigation() {
        return navigation;
    }

    public void navigate(@NonNull String destination) {
        Logger.info("VISIT", TAG, "navigate to " + destination);
        navigation.setValue(destination);
    }

    /**
     * The error the error step shows; null once a new status arrived.
     */
    public void setErrorStatus(@Nullable String errorStatus) {
        this.errorStatus = errorStatus;
    }

    public boolean isRecurringError() {
        return networkErrorCount >= RECURRING_ERROR_COUNT;
    }

    /**
     * The network error has been shown; it is no longer replayed as the status. The count of
     * network errors stays, so a further one is recognised as recurring.
     */
    public void clearNetworkError() {
        if (NETWORK_ERROR.equals(status)) {
            status = null;
        }
    }

    /**
     * Password first, then the network name.
     */
    public void saveCredentials(@NonNull String password, @NonNull String ssid) {
        this.networkPassword = password;
        this.networkSsid = ssid;
    }

    public void changeWifiNetwork() {
        navigate("NETWORK_INPUT");
    }

    /**
     * Leaves the error step and tries again what failed: after a network error the pairing state
     * is queried, after anything else pairing starts over.
     */
    public void retry(@Nullable String failedStatus) {
        Logger.info("VISIT", TAG, "retry after " + failedStatus);
        errorStatus = null;
        navigate("BACK");
        if (NETWORK_ERROR.equals(failedStatus) || RECURRING_NETWORK_ERROR.equals(failedStatus)) {
            refreshPairingState();
        } else {
            startPairing();
        }
    }

    /**
     * Asks the server for a pairing code and turns it, with the Wi-Fi credentials, into the QR code
     * the device scans.
     */
    public void startPairing() {
        if (visit == null || pairingService == null) {
            Logger.error("VISIT", TAG, "no visit to pair a device for");
            updateStatus(PAIRING_FAILED);
            return;
        }
        pairingService.requestPairingCode(visit, new SDKCallback<DeviceResponseWrapper, SDKError>() {
            @Override
            public void onResponse(@Nullable DeviceResponseWrapper result, @Nullable SDKError error) {
                final DevicePairingResponse response = result != null ? result.getPayload() : null;
                if (response != null && response.getPairingCode() != null && response.getApplicationServerUrl() != null) {
                    networkErrorCount = 0;
                    showQrCode(response);
                } else if (error != null) {
                    onNetworkError();
                } else {
                    updateStatus(PAIRING_FAILED);
                }
            }

            @Override
            public void onFailure(@NonNull Throwable throwable) {
                Logger.info("VISIT", TAG, "pairing code request failed", throwable);
                onNetworkError();
            }
        });
    }

    /**
     * The user says the device scanned the code: pairing succeeded if the server now reports the
     * device paired.
     */
    public void continueSetup() {
        requestPairingStatus(paired -> updateStatus(paired ? PAIRING_SUCCEED : PAIRING_FAILED));
    }

    /**
     * Queries whether the device is paired; the answer comes through getPairingState().
     */
    public void refreshPairingState() {
        requestPairingStatus(pairingState::postValue);
    }

    private void requestPairingStatus(@NonNull PairedConsumer consumer) {
        if (visit == null || pairingService == null) {
            Logger.error("VISIT", TAG, "no visit to query the device for");
            consumer.accept(false);
            return;
        }
        pairingService.requestPairingStatus(visit, new SDKCallback<DeviceResponseWrapper, SDKError>() {
            @Override
            public void onResponse(@Nullable DeviceResponseWrapper result, @Nullable SDKError error) {
                final DevicePairingResponse response = result != null ? result.getPayload() : null;
                if (response == null && error != null) {
                    onNetworkError();
                    return;
                }
                networkErrorCount = 0;
                final String pairing = response != null ? response.getDevicePairingStatus() : null;
                consumer.accept("PAIRED".equals(pairing) || "PREVIOUSLY_PAIRED".equals(pairing));
            }

            @Override
            public void onFailure(@NonNull Throwable throwable) {
                Logger.info("VISIT", TAG, "pairing status request failed", throwable);
                onNetworkError();
            }
        });
    }

    private void showQrCode(@NonNull DevicePairingResponse response) {
        final String liveStreamPayload = "{\"pairingCode\":\"" + response.getPairingCode()
                + "\",\"applicationServerUrl\":\"" + response.getApplicationServerUrl() + "\"}";
        final QRRequestData data = new QRRequestData();
        data.setNetworkPassword(networkPassword);
        data.setNetworkSsid(networkSsid);
        data.setNetworkType(apiUtil.getUtcTime());
        data.setDeviceId(apiUtil.encodeBitCode(networkSsid));
        data.setDeviceName(liveStreamPayload);
        try {
            qrCodeBitmap.postValue(apiUtil.generateQRImage(new QRCodeSerializer().serialize(data)));
        } catch (WriterException e) {
            Logger.error("VISIT", TAG, "QR code not generated", e);
            updateStatus(PAIRING_FAILED);
        }
    }

    private void onNetworkError() {
        networkErrorCount++;
        updateStatus(NETWORK_ERROR);
    }

    private void updateStatus(@NonNull String newStatus) {
        status = newStatus;
        statusUpdates.postValue(newStatus);
    }

    /**
     * Receives whether the device is paired.
     */
    private interface PairedConsumer {
        void accept(boolean paired);
    }
}
