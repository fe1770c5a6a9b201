package com.taldavo.sdk.internal.entity.health

import com.taldavo.sdk.entity.health.HealthSummaryPrescriptionRecord
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import json.Expose
import json.JsonKey

class HealthSummaryPrescriptionRecordImpl : HealthSummaryRecordImpl(),
  HealthSummaryPrescriptionRecord {
  @Expose
  @JsonKey("dispenseAsWritten")
  override val isDispenseAsWritten: Boolean = false

  @Expose
  @JsonKey("asNeeded")
  override val isAsNeeded: Boolean = false

  @Expose
  @JsonKey("stopWhenDirected")
  override val isStopWhenDirected: Boolean = false

  @Expose
  @JsonKey("refillTotal")
  override val refillTotal: Int = 0

  @Expose
  @JsonKey("dosage")
  override val dosage: String? = ""

  @Expose
  @JsonKey("duration")
  override val duration: String? = ""

  @Expose
  @JsonKey("frequency")
  override val frequency: String? = ""

  @Expose
  @JsonKey("instructions")
  override val instructions: String? = ""

  @Expose
  @JsonKey("quantityToDispense")
  private val quantityToDispense = ""

  @Expose
  @JsonKey("measurementUnitQualifier")
  override val measurementUnitQualifier: String? = ""

  @Expose
  @JsonKey("prescribedBy")
  override val prescribedBy: String? = ""

  /**
   * Exposes the JSON "quantityToDispense" value, which is the empty string unless the payload sets
   * it.
   */
  override val quantity: String?
    get() = quantityToDispense

  /**
   * Base-class fields (term, occurrence strings, isSelfReported) are left out of this array; only
   * prescription-specific values feed the hash.
   */
  override fun getHashable(): Array<Any?> =
    arrayOf(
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
