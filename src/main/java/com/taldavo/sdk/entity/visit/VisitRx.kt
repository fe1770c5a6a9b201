/*
 * Declares a read-only prescription: nullable text fields for name, dosage, timing, quantity and
 * instructions, a creation date, a non-null refill count and four boolean flags.
 */
package com.taldavo.sdk.entity.visit

import com.taldavo.sdk.entity.SDKEntity
import com.taldavo.sdk.entity.SDKLocalDate

/**
 * A prescription written during a visit.
 */
interface VisitRx : SDKEntity {
    val name: String?
    val description: String?
    val createDate: SDKLocalDate?
    val dosage: String?
    val duration: String?
    val frequency: String?
    val quantity: String?
    val refills: Int
    val measurementUnitQualifier: String?
    val instructions: String?
    val rxInstructions: String?
    val addlInstr: String?
    val pharmacyNote: String?
    val isAsNeeded: Boolean
    val isDispenseAsWritten: Boolean
    val isStopWhenDirected: Boolean
    val isHasBeenReported: Boolean
}
