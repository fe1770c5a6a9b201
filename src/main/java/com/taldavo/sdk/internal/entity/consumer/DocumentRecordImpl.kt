/*
 * Represents a stored document as read from JSON, with an id from AbsIdEntity, descriptive text, a
 * source id and an attachment reference. Gson sets all of the fields. The upload time arrives as a
 * raw string and is turned into a Date on each read.
 */
package com.taldavo.sdk.internal.entity.consumer

import com.taldavo.sdk.entity.consumer.DocumentRecord
import com.taldavo.sdk.internal.entity.AbsIdEntity
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.AttachmentReferenceImpl
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Default implementation of [DocumentRecord].
 */
class DocumentRecordImpl : AbsIdEntity(), DocumentRecord {

    @Expose
    @SerializedName(value = "description")
    override var description: String? = null
        private set

    @Expose
    @SerializedName(value = "attachment")
    var attachment: AttachmentReferenceImpl? = null
        private set

    @Expose
    @SerializedName(value = "sourceId")
    override var sourceId: String? = null
        private set

    @Expose
    @SerializedName(value = "name")
    override val name: String = ""

    @Expose
    @SerializedName(value = "uploadDate")
    private var uploadDateValue: String? = null

    /**
     * Reads the string as milliseconds since the epoch, so "1000" gives one second past the epoch.
     * A null string gives null, and a non-numeric string makes toLong throw.
     */
    override val uploadDate: Date?
        get() = uploadDateValue?.let { Date(it.toLong()) }

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(DocumentRecordImpl::class.java)
    }
}
