package com.taldavo.sdk.manager;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.taldavo.sdk.entity.SDKError;
import com.taldavo.sdk.entity.device.DeviceData;
import com.taldavo.sdk.entity.device.DevicePairingStatus;

/**
 * Pairs the consumer's exam device with the account through a QR code.
 */
public interface DevicePairingManager {

    /**
     * Builds the pairing QR code for the device and shows it in the image view; the callback
     * receives true once it is shown.
     */
    void buildQRCodeObject(@NonNull DeviceData deviceData, @NonNull ImageView qrCodeImageView,
                           @NonNull SDKCallback<Boolean, SDKError> callback);

    /**
     * Gets the content of the pairing QR code.
     */
    void retrieveQRCode(@NonNull DeviceData deviceData, @NonNull SDKCallback<String, SDKError> callback);

    void getDevicePairingStatus(@NonNull DeviceData deviceData, @NonNull SDKCallback<DevicePairingStatus, SDKError> callback);
}
