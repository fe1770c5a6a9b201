/*
 * Extends a health summary record with prescription details that Gson reads from JSON: dispensing
 * flags, refill total, dosage, schedule, quantity and prescriber. All are read-only and keep their
 * declared false, zero or empty defaults when the JSON omits a key. getHashable appends every one
 * of these values to the base array, so two records with the same term and dates still differ if
 * any prescription detail differs.
 */
package com.taldavo.sdk.internal.entity.health

import com.taldavo.sdk.entity.health.HealthSummaryPrescriptionRecord
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class HealthSummaryPrescriptionRecordImpl : HealthSummaryRecordImpl(),
  HealthSummaryPrescriptionRecord {
  @Expose
  @SerializedName("dispenseAsWritten")
  override val isDispenseAsWritten: Boolean = false

  @Expose
  @SerializedName("asNeeded")
  override val isAsNeeded: Boolean = false

  @Expose
  @SerializedName("stopWhenDirected")
  override val isStopWhenDirected: Boolean = false

  @Expose
  @SerializedName("refillTotal")
  override val refillTotal: Int = 0

  /**
   * The string values default to empty rather than null, so a record missing these keys reports
   * empty strings instead of null.
   */
  @Expose
  @SerializedName("dosage")
  override val dosage: String? = ""

  @Expose
  @SerializedName("duration")
  override val duration: String? = ""

  @Expose
  @SerializedName("frequency")
  override val frequency: String? = ""

  @Expose
  @SerializedName("instructions")
  override val instructions: String? = ""

  /**
   * Kept private and reached only through quantity, so the JSON key quantityToDispense can differ
   * from the interface property name.
   */
  @Expose
  @SerializedName("quantityToDispense")
  private val quantityToDispense = ""

  @Expose
  @SerializedName("measurementUnitQualifier")
  override val measurementUnitQualifier: String? = ""

  @Expose
  @SerializedName("prescribedBy")
  override val prescribedBy: String? = ""

  override val quantity: String?
    get() = quantityToDispense

  /**
   * The base-class fields (term, occurrence strings, isSelfReported) come first, then the
   * prescription-specific values.
   */
  override fun getHashable(): Array<Any?> =
    arrayOf(
      *super.getHashable(),
      isDispenseAsWritten,
      isAsNeeded,
      isStopWhenDirected,
      dosage,
      duration,
      frequency,
      instructions,
      quantity,
      refillTotal,
      measurementUnitQualifier,
      prescribedBy
    )

  companion object {
    @JvmField
    val CREATOR: AbsParcelableEntity.Creator<HealthSummaryPrescriptionRecordImpl> =
      AbsParcelableEntity.Creator(HealthSummaryPrescriptionRecordImpl::class.java)
  }
}
