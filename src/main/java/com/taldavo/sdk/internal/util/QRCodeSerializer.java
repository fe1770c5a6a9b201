package com.taldavo.sdk.internal.util;

import androidx.annotation.NonNull;

import com.taldavo.sdk.internal.entity.device.QRRequestData;
import com.google.gson.JsonObject;

/**
 * Writes the data an exam device reads from the pairing QR code as one JSON object.
 */
public class QRCodeSerializer {

    @NonNull
    public String serialize(@NonNull final QRRequestData data) {
        final JsonObject json = new JsonObject();
        json.addProperty("deviceId", data.getDeviceId());
        json.addProperty("deviceName", data.getDeviceName());
        json.addProperty("networkType", data.getNetworkType());
        json.addProperty("networkPassword", data.getNetworkPassword());
        json.addProperty("networkSsid", data.getNetworkSsid());
        return json.toString();
    }
}
