/*
 * Holds payer rules as Gson reads them: a subscriber id pattern with its error message key, and
 * flags for suppressing charges and for showing the primary subscriber question.
 */
package com.taldavo.sdk.internal.entity.insurance

import com.taldavo.sdk.entity.insurance.PayerInfo
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PayerInfoImpl : AbsParcelableEntity(), PayerInfo {
  @Expose
  @SerializedName("subscriberIdPattern")
  override val subscriberIdPattern: String? = null

  @Expose
  @SerializedName("subscriberIdPatternErrorMessage")
  private val subscriberIdPatternErrorMessage: String? = null

  @Expose
  @SerializedName("suppressCharge")
  override val isSuppressCharge = false

  @Expose
  @SerializedName("showPrimarySubscriberQuestion")
  override val isShowPrimarySubscriberQuestion = false

  /**
   * Exposes the JSON key subscriberIdPatternErrorMessage under the interface name. It is null when
   * the key is absent.
   */
  override val subscriberIdPatternMsgKey: String?
    get() = subscriberIdPatternErrorMessage

  companion object {
    @JvmField
    val CREATOR = AbsParcelableEntity.Creator(PayerInfoImpl::class.java)
  }
}
