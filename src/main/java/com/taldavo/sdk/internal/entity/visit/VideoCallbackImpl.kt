/*
 * Carries the mobile phone number for a video callback, read from the JSON key "mobilePhoneNumber"
 * and writable through the public property.
 */
package com.taldavo.sdk.internal.entity.visit

import com.taldavo.sdk.entity.visit.VideoCallback
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class VideoCallbackImpl : AbsParcelableEntity(), VideoCallback {
    @Expose
    @SerializedName(value = "mobilePhoneNumber")
    override var mobilePhoneNumber: String? = null
    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(VideoCallbackImpl::class.java)
    }
}
