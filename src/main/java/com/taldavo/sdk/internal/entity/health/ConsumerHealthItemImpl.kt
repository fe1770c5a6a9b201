/*
 * Holds one health item that Gson fills from JSON and serves it as a generic health item, a
 * condition and an allergy at once. The displayName key backs name, and isCurrent is the only
 * field callers can change.
 */
package com.taldavo.sdk.internal.entity.health

import com.taldavo.sdk.entity.health.Allergy
import com.taldavo.sdk.entity.health.Condition
import com.taldavo.sdk.entity.health.ConsumerHealthItem
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.AbsSDKEntity
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ConsumerHealthItemImpl : AbsSDKEntity(), ConsumerHealthItem, Condition,
  Allergy {
  @Expose
  @SerializedName("termId")
  private var termId: Long = 0L

  @Expose
  @SerializedName("current")
  override var isCurrent: Boolean = false

  @Expose
  @SerializedName("displayName")
  private val displayName = ""

  override val name: String?
    get() = displayName

  fun getTermId(): Long {
    return termId
  }

  override fun equals(other: Any?): Boolean {
    // Only termId counts. Items with the same term id are equal whatever their current flag or
    // name, so a set or map keeps one entry per term.
    return other is ConsumerHealthItemImpl && other.termId == this.termId
  }

  override fun hashCode(): Int {
    return termId.hashCode()
  }

  companion object {
    @JvmField
    val CREATOR: AbsParcelableEntity.Creator<ConsumerHealthItemImpl> = AbsParcelableEntity.Creator(ConsumerHealthItemImpl::class.java)
  }
}
