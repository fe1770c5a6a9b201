package com.taldavo.sdk.internal.entity.insurance

import com.taldavo.sdk.entity.insurance.HealthPlan
import com.taldavo.sdk.internal.entity.AbsIdEntity
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import json.Expose
import json.JsonKey

open class HealthPlanImpl : AbsIdEntity(), HealthPlan {
  @Expose
  @JsonKey("usesSuffix")
  override val isUsesSuffix = false

  @Expose
  @JsonKey("feedControlled")
  override val isFeedControlled = false

  @Expose
  @JsonKey("payerInfo")
  override val payerInfo: PayerInfoImpl? = null

  @Expose
  @JsonKey("name")
  override val name = ""

  @Expose
  @JsonKey("qualifier")
  override val qualifier = ""

  /**
   * Reports whether a link named "cardImage" is present. No image data is read.
   */
  override fun hasCardImage(): Boolean = getLink("cardImage") != null

  companion object {
    @JvmField
    val CREATOR: AbsParcelableEntity.Creator<HealthPlanImpl> =
      AbsParcelableEntity.Creator(HealthPlanImpl::class.java)
  }
}
