package com.taldavo.sdk.entity.visit

import com.taldavo.sdk.entity.SDKEntity
import java.util.Date

/**
 * A result received for a lab order.
 */
interface LabOrderResult : SDKEntity {
    val receivedDate: Date?

    /**
     * The id of the result document, used to download it.
     */
    val pdfId: SDKEntity?
    val status: String
}
