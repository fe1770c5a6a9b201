/*
 * Represents a coded term, also used as a medication, with code, description and display name read
 * by Gson from JSON and defaulting to empty strings. Its id handling comes from its base class.
 */
package com.taldavo.sdk.internal.entity.health

import com.taldavo.sdk.entity.health.Medication
import com.taldavo.sdk.entity.health.Term
import com.taldavo.sdk.internal.entity.AbsIdEntity
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TermImpl : AbsIdEntity(), Term, Medication {
  @Expose
  @SerializedName("code")
  override val code = ""

  @Expose
  @SerializedName("description")
  override val description = ""

  @Expose
  @SerializedName("displayName")
  private val displayName = ""

  override val name: String?
    get() = displayName

  companion object {
    @JvmField
    val CREATOR: AbsParcelableEntity.Creator<TermImpl> = AbsParcelableEntity.Creator(TermImpl::class.java)
  }
}
