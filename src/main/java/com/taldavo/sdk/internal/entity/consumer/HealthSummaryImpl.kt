/*
 * Holds a consumer's health summary as four optional record lists. Gson fills each list from the
 * JSON key named in its @SerializedName. Diagnoses, procedures and allergies share one record
 * type, while prescriptions use a separate prescription record type. Getters hand back the stored
 * list reference as it is, so a list missing from the payload reads as null rather than as an
 * empty list. The companion CREATOR, built from AbsParcelableEntity.Creator with this class, is
 * what the Parcelable lookup uses to recreate instances.
 */
package com.taldavo.sdk.internal.entity.consumer

import com.taldavo.sdk.entity.consumer.HealthSummary
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.AbsSDKEntity
import com.taldavo.sdk.internal.entity.health.HealthSummaryPrescriptionRecordImpl
import com.taldavo.sdk.internal.entity.health.HealthSummaryRecordImpl
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class HealthSummaryImpl : AbsSDKEntity(), HealthSummary {

    @Expose
    @SerializedName("diagnoses")
    private var diagnoses: List<HealthSummaryRecordImpl>? = null

    @Expose
    @SerializedName("procedures")
    private var procedures: List<HealthSummaryRecordImpl>? = null

    @Expose
    @SerializedName("allergies")
    private var allergies: List<HealthSummaryRecordImpl>? = null

    @Expose
    @SerializedName("prescriptions")
    private var prescriptions: List<HealthSummaryPrescriptionRecordImpl>? = null

    /**
     * Null means no allergies list was set, and callers must tell that apart from an empty list.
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
