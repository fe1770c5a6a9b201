package com.taldavo.sdk.entity.consumer

import com.taldavo.sdk.entity.SDKEntity
import java.util.Date

/**
 * A document stored in the consumer's health record.
 */
interface DocumentRecord : SDKEntity {
    val description: String?
    val sourceId: String?
    val name: String
    val uploadDate: Date?
}
