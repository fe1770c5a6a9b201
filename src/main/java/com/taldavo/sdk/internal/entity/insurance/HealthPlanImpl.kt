/*
 * Describes a health plan read from JSON: suffix and feed-control flags, payer details, name and
 * qualifier. All are read-only, with false, null or empty defaults.
 */
package com.taldavo.sdk.internal.entity.insurance

import com.taldavo.sdk.entity.insurance.HealthPlan
import com.taldavo.sdk.internal.entity.AbsIdEntity
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

open class HealthPlanImpl : AbsIdEntity(), HealthPlan {
  @Expose
  @SerializedName("usesSuffix")
  override val isUsesSuffix = false

  @Expose
  @SerializedName("feedControlled")
  override val isFeedControlled = false

  @Expose
  @SerializedName("payerInfo")
  override val payerInfo: PayerInfoImpl? = null

  @Expose
  @SerializedName("name")
  override val name = ""

  @Expose
  @SerializedName("qualifier")
  override val qualifier = ""

  /**
   * A plan has a card image when the base entity holds a link named cardImage. A null result from
   * getLink means there is no image.
   */
  override fun hasCardImage(): Boolean = getLink("cardImage") != null

  companion object {
    @JvmField
    val CREATOR: AbsParcelableEntity.Creator<HealthPlanImpl> =
      AbsParcelableEntity.Creator(HealthPlanImpl::class.java)
  }
}
