package com.taldavo.sdk.internal.entity.legal

import com.taldavo.sdk.entity.legal.LegalText
import com.taldavo.sdk.internal.entity.AbsIdEntity
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import u1.a_2
import u1.c_2

/**
 * Open so it can be extended, as CategoryImpl and others are.
 */
internal open class LegalTextImpl : AbsIdEntity(), LegalText {

    @a_2 @c_2("entityType") override val entityType: String? = null
    @a_2 @c_2("title") override val title: String = ""
    @a_2 @c_2("required") override val isRequired: Boolean = false

    /**
     * Carries no annotations, unlike the fields above; each new instance starts unaccepted.
     */
    override var isAccepted: Boolean = false

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(LegalTextImpl::class.java)
    }
}
