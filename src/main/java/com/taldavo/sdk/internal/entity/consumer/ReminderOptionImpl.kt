/*
 * Describes one reminder choice through a lead time in minutes, a value string and a display
 * label, all set by Gson from matching JSON keys. When a key is missing, minutes stays 0 and label
 * keeps its non-null default. Value is nullable, so the payload can set it to null.
 */
package com.taldavo.sdk.internal.entity.consumer

import com.taldavo.sdk.entity.consumer.ReminderOption
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.AbsSDKEntity
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ReminderOptionImpl : AbsSDKEntity(), ReminderOption {

    @Expose
    @SerializedName("minutes")
    private var minutes: Int = 0

    @Expose
    @SerializedName("value")
    private var value: String? = ""

    @Expose
    @SerializedName("label")
    private val label: String = ""

    override fun getLabel(): String {
        return label
    }

    override fun getMinutes(): Int {
        return minutes
    }

    override fun getValue(): String? {
        return value
    }

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(ReminderOptionImpl::class.java)
    }
}
