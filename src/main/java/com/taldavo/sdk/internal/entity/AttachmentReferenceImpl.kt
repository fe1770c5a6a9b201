/*
 * Describes a stored attachment by name, type and size. Equality comes from AbsIdEntity, so two
 * references with the same persistentId match whatever their names or sizes.
 */
package com.taldavo.sdk.internal.entity

import com.taldavo.sdk.entity.AttachmentReference
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

open class AttachmentReferenceImpl : AbsIdEntity(), AttachmentReference {
    @Expose
    @SerializedName("name")
    override val name: String = ""

    @Expose
    @SerializedName("type")
    override val type: String = ""

    @Expose
    @SerializedName("size")
    override val size: Long = 0

    /**
     * Filled from JSON and carried through parceling, but nothing in this class reads it.
     */
    @Expose
    @SerializedName("sourceId")
    private var sourceId: Id? = null

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(AttachmentReferenceImpl::class.java)
    }
}
