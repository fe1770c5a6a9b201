/*
 * Holds a device's pairing status text and an online flag that starts false, set through
 * setDeviceOnline and read through isDeviceOnline.
 */
package com.taldavo.sdk.internal.entity.device

import com.taldavo.sdk.entity.device.DevicePairingStatus
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.AbsSDKEntity

class DevicePairingStatusImpl : AbsSDKEntity(), DevicePairingStatus {

    override var devicePairingStatus: String? = null

    private var deviceOnline: Boolean = false

    fun setDeviceOnline(deviceOnline: Boolean) {
        this.deviceOnline = deviceOnline
    }

    override fun isDeviceOnline(): Boolean {
        return deviceOnline
    }

    companion object {

        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(DevicePairingStatusImpl::class.java)
    }
}
