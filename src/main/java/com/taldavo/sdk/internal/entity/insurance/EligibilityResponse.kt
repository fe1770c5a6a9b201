/*
 * Carries the server's eligibility response for a subscription. It holds a request id that any
 * caller can read, plus a check-required flag and an error reason that stay private to the class.
 */
package com.taldavo.sdk.internal.entity.insurance

import com.taldavo.sdk.entity.SDKErrorReason
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.AbsSDKEntity
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

open class EligibilityResponse : AbsSDKEntity() {
  /**
   * Readable by any caller but settable only inside the class, so its value comes from
   * deserialization.
   */
  @Expose
  @SerializedName("eligibilityRequestId")
  var eligibilityRequestId: String? = null
    private set

  @Expose
  @SerializedName("eligibilityCheckRequired")
  private var eligibilityCheckRequired = false

  @Expose
  @SerializedName("eligibilityError")
  private var eligibilityError: SDKErrorReason? = null

  companion object {
    @JvmField
    val CREATOR: AbsParcelableEntity.Creator<EligibilityResponse> =
      AbsParcelableEntity.Creator(EligibilityResponse::class.java)
  }
}
