package com.taldavo.sdk.internal.entity

import com.taldavo.sdk.entity.AttachmentReference
import u1.a_2
import u1.c_2

internal open class AttachmentReferenceImpl : AbsIdEntity(), AttachmentReference {
    @a_2
    @c_2("name")
    override val name: String = ""

    @a_2
    @c_2("type")
    override val type: String = ""

    /**
     * Defaults to 0, with name and type empty, so an unset reference still has non-null values.
     */
    @a_2
    @c_2("size")
    override val size: Long = 0

    @a_2
    @c_2("sourceId")
    private var sourceId: Id? = null

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(AttachmentReferenceImpl::class.java)
    }
}
