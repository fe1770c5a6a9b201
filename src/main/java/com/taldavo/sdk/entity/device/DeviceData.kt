/*
 * Carries the network SSID and password, the owning consumer and the device type as Gson-mapped
 * fields, with the JSON key "type" filling deviceType. CREATOR rebuilds an instance from the JSON
 * string that the parcelable base writes.
 */
package com.taldavo.sdk.entity.device

import com.taldavo.sdk.entity.consumer.Consumer
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.AbsSDKEntity
import com.google.gson.annotations.SerializedName

class DeviceData : AbsSDKEntity() {

    @SerializedName("networkPassword")
    var networkPassword: String? = null

    @SerializedName("networkSsid")
    var networkSsid: String? = null

    @SerializedName("consumer")
    var consumer: Consumer? = null

    @SerializedName("type")
    var deviceType: String? = null

    companion object {

        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(DeviceData::class.java)
    }
}
