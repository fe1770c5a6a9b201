package com.taldavo.sdk.internal.entity.visit

import com.taldavo.sdk.internal.entity.AbsHashableEntity
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import u1.a_2
import u1.c_2

internal class VideoInvitationImpl : AbsHashableEntity(), VideoInvitation {
    @c_2(value = "email")
    @a_2
    var email: String? = null
        private set

    /**
     * Email alone forms the hashable values; a null email gives a single null entry.
     */
    override fun getHashable(): Array<Any?> {
        return arrayOf(email)
    }

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(VideoInvitationImpl::class.java)
    }
}
