/*
 * Describes a device integration as read from JSON: its type, an encrypted id and its exam data
 * entries. Every setter is private, so Gson alone fills the values, and callers read them through
 * the DeviceIntegration interface.
 */
package com.taldavo.sdk.internal.entity.consumer

import com.taldavo.sdk.entity.consumer.DeviceIntegration
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.AbsSDKEntity
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Default implementation of [DeviceIntegration].
 */
class DeviceIntegrationImpl : AbsSDKEntity(), DeviceIntegration {

    @Expose
    @SerializedName(value = "type")
    override var type: String? = null
        private set

    @Expose
    @SerializedName(value = "encryptedId")
    override var encryptedId: String? = null
        private set

    @Expose
    @SerializedName(value = "examData")
    override var examData: List<ExamDataImpl>? = null
        private set

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(DeviceIntegrationImpl::class.java)
    }
}
