package com.taldavo.sdk.entity.device

import com.taldavo.sdk.entity.SDKEntity

/**
 * Pairing state of the consumer's exam device.
 */
interface DevicePairingStatus : SDKEntity {
    /**
     * "PAIRED", "PREVIOUSLY_PAIRED" or "NOT_PAIRED".
     */
    var devicePairingStatus: String?

    fun isDeviceOnline(): Boolean
}
