package com.taldavo.sdk.internal.entity.visit

import com.taldavo.sdk.entity.visit.LabOrderResult
import com.taldavo.sdk.internal.entity.AbsHashableEntity
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.Id
import json.Expose
import json.JsonKey
import java.util.Date

internal class LabOrderResultImpl : AbsHashableEntity(), LabOrderResult {

    @Expose
    @JsonKey("receivedDate")
    override val receivedDate: Date? = null

    @Expose
    @JsonKey("pdfId")
    override val pdfId: Id? = null

    /**
     * Not read from JSON. LabOrderImpl's results getter sets it from whether the order has a
     * reviewDate.
     */
    var isReviewDatePresent: Boolean = false

    @Expose
    @JsonKey("status")
    override val status: String = ""

    /**
     * Status, received date and PDF id identify a result. The review flag is left out.
     */
    override fun getHashable(): Array<Any> {
        return arrayOf(status, receivedDate ?: Date(), pdfId ?: "")
    }

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(LabOrderResultImpl::class.java)
    }
}
