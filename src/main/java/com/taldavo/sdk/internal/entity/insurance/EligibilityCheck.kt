package com.taldavo.sdk.internal.entity.insurance

import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.AbsSDKEntity
import com.taldavo.sdk.internal.entity.SDKResponseSuggestionImpl
import json.Expose
import json.JsonKey

/**
 * Result of an eligibility check.
 */
class EligibilityCheck : AbsSDKEntity() {
  /**
   * Read from JSON but has no accessor in this class.
   */
  @Expose
  @JsonKey("eligibilityRequestId")
  private var eligibilityRequestId: String? = null

  /**
   * The private setters leave these values to be filled from the payload rather than by callers.
   */
  @Expose
  @JsonKey("eligibilityCheckCompleted")
  var eligibilityCheckCompleted = false
    private set

  @Expose
  @JsonKey("eligibilityError")
  var eligibilityError: String? = null
    private set

  @Expose
  @JsonKey("eligibilityErrorSuggestion")
  var eligibilityErrorSuggestion: SDKResponseSuggestionImpl? = null
    private set

  companion object {
    @JvmField
    val CREATOR: AbsParcelableEntity.Creator<EligibilityCheck> =
      AbsParcelableEntity.Creator(EligibilityCheck::class.java)
  }
}
