/*
 * Models a relationship to the subscriber, keyed by a number from the JSON key warehouseValue.
 * Equality, hashing and both predicates use that number alone.
 */
package com.taldavo.sdk.internal.entity.insurance

import com.taldavo.sdk.entity.insurance.Relationship
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.AbsSDKEntity
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RelationshipImpl : AbsSDKEntity(), Relationship {
  @Expose
  @SerializedName("localizedDisplayName")
  override val localizedDisplayName: String? = null

  @Expose
  @SerializedName("warehouseValue")
  private val warehouseValue = 0

  @Expose
  @SerializedName("displayName")
  private val displayName = ""

  override val name: String?
    get() = displayName

  override val value: Int
    get() = warehouseValue

  /**
   * Equal to any Relationship implementation with the same value, not only a RelationshipImpl. The
   * hash is the value itself, so equal objects hash alike.
   */
  override fun equals(other: Any?): Boolean {
    return other is Relationship && other.value == value
  }

  override fun hashCode(): Int {
    return value
  }

  override val isPrimarySubscriber: Boolean
    get() = value == 1

  /**
   * True only for values 1, 4, 5 and 6. Any other value, including the default 0, gives false.
   */
  override fun isValidForMinor(): Boolean =
      value == 1 || value == 4 || value == 5 || value == 6

  companion object {
    @JvmField
    val CREATOR = AbsParcelableEntity.Creator(RelationshipImpl::class.java)
  }
}
