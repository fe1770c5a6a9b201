/*
 * Base health summary record that Gson fills with occurrence times as strings and a nested term,
 * whose name and description it passes through. Occurrence strings become SDKLocalDate values only
 * when read, using the device's default time zone at that moment. getHashable lists the raw
 * strings, the self-reported flag and the term, in that order.
 */
package com.taldavo.sdk.internal.entity.health

import com.taldavo.sdk.entity.SDKLocalDate
import com.taldavo.sdk.entity.health.HealthSummaryRecord
import com.taldavo.sdk.internal.entity.AbsHashableEntity
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.TimeZone

open class HealthSummaryRecordImpl : AbsHashableEntity(), HealthSummaryRecord {
  @Expose
  @SerializedName("selfReported")
  override val isSelfReported = false
  @Expose
  @SerializedName("firstOccurrence")
  private val firstOccurrenceString = ""
  @Expose
  @SerializedName("lastOccurrence")
  private val lastOccurrenceString = ""
  @Expose
  @SerializedName("term")
  private val term = TermImpl()

  /**
   * An empty string means no date and yields null. Any other string must parse as a Long, or
   * toLong throws NumberFormatException.
   */
  override val firstOccurrence: SDKLocalDate?
    get() = if (firstOccurrenceString.isEmpty()) null else SDKLocalDate.valueOf(
      firstOccurrenceString.toLong(),
      TimeZone.getDefault()
    )

  override val lastOccurrence: SDKLocalDate?
    get() = if (lastOccurrenceString.isEmpty()) null else SDKLocalDate.valueOf(
      lastOccurrenceString.toLong(),
      TimeZone.getDefault()
    )

  override val description: String?
    get() = term.description

  override val name: String?
    get() = term.name

  override fun getHashable(): Array<Any?> =
    arrayOf(firstOccurrenceString, lastOccurrenceString, isSelfReported, term)

  companion object {
    @JvmField
    val CREATOR: AbsParcelableEntity.Creator<HealthSummaryRecordImpl> =
      AbsParcelableEntity.Creator(HealthSummaryRecordImpl::class.java)
  }
}
