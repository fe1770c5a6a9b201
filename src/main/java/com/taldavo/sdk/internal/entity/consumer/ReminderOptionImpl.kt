package com.taldavo.sdk.internal.entity.consumer

import com.taldavo.sdk.entity.consumer.ReminderOption
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.AbsSDKEntity
import u1.a_2
import u1.c_2

/**
 * The label starts empty and non-null. The value starts empty but may be null. Minutes default to
 * 0.
 */
internal class ReminderOptionImpl : AbsSDKEntity(), ReminderOption {

    @a_2
    @c_2("minutes")
    private var minutes: Int = 0

    @a_2
    @c_2("value")
    private var value: String? = ""

    @a_2
    @c_2("label")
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
