/*
 * One result of a lab order: when it was received, its status and the id of its PDF, plus a local
 * flag that the owning order sets.
 */
package com.taldavo.sdk.internal.entity.visit

import com.taldavo.sdk.entity.visit.LabOrderResult
import com.taldavo.sdk.internal.entity.AbsHashableEntity
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.Id
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.Date

class LabOrderResultImpl : AbsHashableEntity(), LabOrderResult {

    @Expose
    @SerializedName("receivedDate")
    override val receivedDate: Date? = null

    @Expose
    @SerializedName("pdfId")
    override val pdfId: Id? = null

    /**
     * This flag is not serialized. The results getter of LabOrderImpl sets it, and it stays false
     * until that getter runs.
     */
    var isReviewDatePresent: Boolean = false

    @Expose
    @SerializedName("status")
    override val status: String = ""

    /**
     * Status, receivedDate and pdfId decide equality, with "" standing in for null; the review
     * flag does not count.
     */
    override fun getHashable(): Array<Any> {
        return arrayOf(status, receivedDate ?: "", pdfId ?: "")
    }

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(LabOrderResultImpl::class.java)
    }
}
