/*
 * Holds the outcome of an eligibility check as Gson reads it: whether the check completed, an
 * error message and an optional suggestion. All setters are private, so callers only read these
 * values, and the request id is kept private.
 */
package com.taldavo.sdk.internal.entity.insurance

import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.AbsSDKEntity
import com.taldavo.sdk.internal.entity.SDKResponseSuggestionImpl
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Result of an eligibility check.
 */
class EligibilityCheck : AbsSDKEntity() {
  @Expose
  @SerializedName("eligibilityRequestId")
  private var eligibilityRequestId: String? = null

  /**
   * Stays false unless the JSON sets it to true.
   */
  @Expose
  @SerializedName("eligibilityCheckCompleted")
  var eligibilityCheckCompleted = false
    private set

  @Expose
  @SerializedName("eligibilityError")
  var eligibilityError: String? = null
    private set

  @Expose
  @SerializedName("eligibilityErrorSuggestion")
  var eligibilityErrorSuggestion: SDKResponseSuggestionImpl? = null
    private set

  companion object {
    @JvmField
    val CREATOR: AbsParcelableEntity.Creator<EligibilityCheck> =
      AbsParcelableEntity.Creator(EligibilityCheck::class.java)
  }
}
