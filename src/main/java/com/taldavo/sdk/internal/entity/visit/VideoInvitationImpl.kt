/*
 * Holds the email address of a video invitation, which Gson fills from JSON and which alone makes
 * up the hashable values.
 */
package com.taldavo.sdk.internal.entity.visit

import com.taldavo.sdk.internal.entity.AbsHashableEntity
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class VideoInvitationImpl : AbsHashableEntity(), VideoInvitation {
    /**
     * With a private setter and no setter call in the class, deserialization is how email gets a
     * value.
     */
    @SerializedName(value = "email")
    @Expose
    var email: String? = null
        private set

    override fun getHashable(): Array<Any?> {
        return arrayOf(email)
    }

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(VideoInvitationImpl::class.java)
    }
}
