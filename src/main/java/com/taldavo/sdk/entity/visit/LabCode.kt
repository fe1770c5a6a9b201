package com.taldavo.sdk.entity.visit

import com.taldavo.sdk.entity.SDKEntity

/**
 * A test of a lab order.
 */
interface LabCode : SDKEntity {
    val testCode: String
    val testName: String
}
