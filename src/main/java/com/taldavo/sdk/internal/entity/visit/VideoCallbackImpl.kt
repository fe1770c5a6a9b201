package com.taldavo.sdk.internal.entity.visit

import com.taldavo.sdk.entity.visit.VideoCallback
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import u1.a_2
import u1.c_2

/**
 * The phone number is the only field; it is settable through the interface and may remain null.
 */
internal class VideoCallbackImpl : AbsParcelableEntity(), VideoCallback {
    @a_2
    @c_2(value = "mobilePhoneNumber")
    override var mobilePhoneNumber: String? = null
    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(VideoCallbackImpl::class.java)
    }
}
