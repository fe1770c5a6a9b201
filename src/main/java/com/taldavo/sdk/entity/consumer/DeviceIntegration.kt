package com.taldavo.sdk.entity.consumer

import com.taldavo.sdk.entity.SDKEntity

/**
 * An exam device linked to the consumer, with the measurements it sent.
 */
interface DeviceIntegration : SDKEntity {
    val type: String?
    val encryptedId: String?
    val examData: List<ExamData>?
}
