package com.taldavo.sdk.internal.entity.consumer

import com.taldavo.sdk.entity.consumer.HealthSummary
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.AbsSDKEntity
import com.taldavo.sdk.internal.entity.health.HealthSummaryPrescriptionRecordImpl
import com.taldavo.sdk.internal.entity.health.HealthSummaryRecordImpl
import u1.a_2
import u1.c_2

/**
 * Holds the four record lists of a health summary. Each stays null, not empty, when no value was
 * ever set.
 */
internal class HealthSummaryImpl : AbsSDKEntity(), HealthSummary {

    @a_2
    @c_2("diagnoses")
    private var diagnoses: List<HealthSummaryRecordImpl>? = null

    @a_2
    @c_2("procedures")
    private var procedures: List<HealthSummaryRecordImpl>? = null

    @a_2
    @c_2("allergies")
    private var allergies: List<HealthSummaryRecordImpl>? = null

    @a_2
    @c_2("prescriptions")
    private var prescriptions: List<HealthSummaryPrescriptionRecordImpl>? = null

    /**
     * Returns the stored list as is, so callers must handle null for each of the four getters.
     */
    override fun getAllergies(): List<HealthSummaryRecordImpl>? {
        return allergies
    }

    override fun getDiagnoses(): List<HealthSummaryRecordImpl>? {
        return diagnoses
    }

    override fun getPrescriptions(): List<HealthSummaryPrescriptionRecordImpl>? {
        return prescriptions
    }

    override fun getProcedures(): List<HealthSummaryRecordImpl>? {
        return procedures
    }

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(HealthSummaryImpl::class.java)
    }
}
