package com.taldavo.sdk.entity.consumer

import com.taldavo.sdk.entity.SDKEntity
import com.taldavo.sdk.entity.visit.Visit

/**
 * Exam device measurements to attach to a visit.
 */
interface DeviceIntegrationRequest : SDKEntity {
    var visit: Visit
    var examData: List<ExamDataRequest>
}
