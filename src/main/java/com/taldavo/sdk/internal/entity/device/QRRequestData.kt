/*
 * Carries the device identity and network settings (type, SSID, password) for a QR request; every
 * field starts as an empty string until assigned.
 */
package com.taldavo.sdk.internal.entity.device

import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.AbsSDKEntity

class QRRequestData : AbsSDKEntity() {
    var deviceId: String = ""
    var deviceName: String = ""
    var networkType: String = ""
    var networkPassword: String = ""
    var networkSsid: String = ""

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(QRRequestData::class.java)
    }
}
