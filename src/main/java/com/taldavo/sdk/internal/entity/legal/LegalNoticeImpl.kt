package com.taldavo.sdk.internal.entity.legal

import com.taldavo.sdk.internal.entity.AbsHashableEntity
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import u1.a_2
import u1.c_2

/**
 * Hashable value is built from title, legalText and required, in that order.
 */
class LegalNoticeImpl : AbsHashableEntity() {

    @a_2 @c_2("required") private var required: Boolean = false
    @a_2 @c_2("title") private val title: String = ""
    @a_2 @c_2("legalText") val legalText: String = ""

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(LegalNoticeImpl::class.java)
    }

    /**
     * required is listed last, after the two strings.
     */
    override fun getHashable(): Array<Any?> {
        return arrayOf(title, legalText, required)
    }
}
