package com.taldavo.sdk.internal.entity.insurance

import com.taldavo.sdk.entity.insurance.PayerInfo
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import json.Expose
import json.JsonKey

class PayerInfoImpl : AbsParcelableEntity(), PayerInfo {
  @Expose
  @JsonKey("subscriberIdPattern")
  override val subscriberIdPattern: String? = null

  @Expose
  @JsonKey("subscriberIdPatternErrorMessage")
  private val subscriberIdPatternErrorMessage: String? = null

  @Expose
  @JsonKey("suppressCharge")
  override val isSuppressCharge = false

  @Expose
  @JsonKey("showPrimarySubscriberQuestion")
  override val isShowPrimarySubscriberQuestion = false

  /**
   * The interface calls this a message key, but the value is the JSON
   * "subscriberIdPatternErrorMessage" field, unchanged.
   */
  override val subscriberIdPatternMsgKey: String?
    get() = subscriberIdPatternErrorMessage

  companion object {
    @JvmField
    val CREATOR = AbsParcelableEntity.Creator(PayerInfoImpl::class.java)
  }
}
