/*
 * Declares a read-only lab order: ordering provider, resolved flag, order and review dates,
 * optional test and result lists, requisition id and vendor.
 */
package com.taldavo.sdk.entity.visit

import com.taldavo.sdk.entity.SDKEntity
import com.taldavo.sdk.entity.provider.Provider
import java.util.Date

/**
 * Lab tests a provider ordered for the consumer.
 */
interface LabOrder : SDKEntity {
    val provider: Provider?
    val resolved: Boolean
    val orderDate: Date?
    val reviewDate: Date?
    val codes: List<LabCode>?
    val results: List<LabOrderResult>?
    val requisitionId: String
    val vendorName: String
}
