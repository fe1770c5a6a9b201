package com.taldavo.sdk.entity.device

import com.taldavo.sdk.entity.consumer.Consumer
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.AbsSDKEntity
import u1.c_2

/**
 * Every field is nullable and starts null. CREATOR lets the entity be rebuilt from a Parcel.
 */
class DeviceData : AbsSDKEntity() {

    @c_2("networkPassword")
    var networkPassword: String? = null

    @c_2("networkSsid")
    var networkSsid: String? = null

    @c_2("consumer")
    var consumer: Consumer? = null

    @c_2("type")
    var deviceType: String? = null

    companion object {

        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(DeviceData::class.java)
    }
}
