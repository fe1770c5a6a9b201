/*
 * getPayload returns the object decoded under "deviceLiveStreamPairingResponse", or null when that
 * key is absent.
 */
package com.taldavo.sdk.internal.entity.tytoLiveStream;

import com.taldavo.sdk.internal.entity.wrapper.ResourceWrapper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class DeviceResponseWrapper extends ResourceWrapper<DevicePairingResponse> {
    @Expose
    @SerializedName("deviceLiveStreamPairingResponse")
    private DevicePairingResponse deviceLiveStreamPairingResponse;

    @Override
    public DevicePairingResponse getPayload() {
        return this.deviceLiveStreamPairingResponse;
    }

}
