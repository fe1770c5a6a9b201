/*
 * Adds prescription details to a health summary entry: flags for dispense-as-written, as-needed
 * and stop-when-directed, a refill total, and free-text dosage, duration, frequency, instructions
 * and quantity.
 */
package com.taldavo.sdk.entity.health

/**
 * A prescription entry of the consumer's health summary.
 */
interface HealthSummaryPrescriptionRecord : HealthSummaryRecord {
    val isDispenseAsWritten: Boolean
    val isAsNeeded: Boolean
    val isStopWhenDirected: Boolean
    val refillTotal: Int
    val dosage: String?
    val duration: String?
    val frequency: String?
    val instructions: String?
    val measurementUnitQualifier: String?
    val prescribedBy: String?
    val quantity: String?
}
