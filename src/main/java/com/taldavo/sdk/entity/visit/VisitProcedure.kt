package com.taldavo.sdk.entity.visit

import com.taldavo.sdk.entity.SDKEntity

/**
 * A procedure a provider recorded for a visit.
 */
interface VisitProcedure : SDKEntity {
    val code: String?
    val description: String?
    val name: String?
    var isBillable: Boolean
    var priority: Int
    var modifiers: String?
}
