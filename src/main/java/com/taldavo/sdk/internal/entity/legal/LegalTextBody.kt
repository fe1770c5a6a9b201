package com.taldavo.sdk.internal.entity.legal

import com.taldavo.sdk.internal.entity.AbsHashableEntity
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import u1.a_2
import u1.c_2

class LegalTextBody : AbsHashableEntity() {

    /**
     * Nullable here, whereas LegalNoticeImpl defaults legalText to an empty string.
     */
    @a_2 @c_2("legalText") val legalText: String? = null

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(LegalTextBody::class.java)
    }

    override fun getHashable(): Array<Any?> {
        // The single field is the whole hashable value, so null is possible.
        return arrayOf(legalText)
    }
}
