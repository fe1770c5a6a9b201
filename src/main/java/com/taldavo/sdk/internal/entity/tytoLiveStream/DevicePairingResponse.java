package com.taldavo.sdk.internal.entity.tytoLiveStream;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The server's answer about pairing a live-stream exam device: the code to show the device and
 * where it connects, or how far pairing got.
 */
public final class DevicePairingResponse {

    @Expose
    @SerializedName("pairingCode")
    private String pairingCode;

    @Expose
    @SerializedName("applicationServerUrl")
    private String applicationServerUrl;

    /**
     * PAIRED, PREVIOUSLY_PAIRED or NOT_PAIRED.
     */
    @Expose
    @SerializedName("devicePairingStatus")
    private String devicePairingStatus;

    @Expose
    @SerializedName("deviceOnline")
    private boolean deviceOnline;

    public String getPairingCode() {
        return pairingCode;
    }

    public String getApplicationServerUrl() {
        return applicationServerUrl;
    }

    public String getDevicePairingStatus() {
        return devicePairingStatus;
    }

    public boolean isDeviceOnline() {
        return deviceOnline;
    }
}
