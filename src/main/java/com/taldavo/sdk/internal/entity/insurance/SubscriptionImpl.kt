/*
 * Holds a consumer's insurance subscription in the form Gson reads and writes it: plan, subscriber
 * id and suffix, start and end dates, relationship and primary subscriber details. Dates are
 * stored as strings and turned into SDKLocalDate on each read, and setting the date of birth
 * writes its time back as a string. The public plan and relationship properties wrap private
 * fields of the concrete types, so only those concrete objects are stored and serialized.
 * getHashable lists every stored value, using the raw date strings.
 */
package com.taldavo.sdk.internal.entity.insurance

import android.text.TextUtils
import com.taldavo.sdk.entity.SDKLocalDate
import com.taldavo.sdk.entity.insurance.HealthPlan
import com.taldavo.sdk.entity.insurance.Relationship
import com.taldavo.sdk.entity.insurance.Subscription
import com.taldavo.sdk.internal.entity.AbsHashableEntity
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SubscriptionImpl : AbsHashableEntity(), Subscription {
  @Expose
  @SerializedName("healthPlan")
  private var healthPlanImpl: HealthPlanImpl? = null

  override var healthPlan: HealthPlan?
    set(value) {
      // The hard cast accepts only a HealthPlanImpl or null. Any other HealthPlan throws here.
      healthPlanImpl = value as HealthPlanImpl?
    }
    get() = healthPlanImpl
    
  @Expose
  @SerializedName("subscriberId")
  override var subscriberId: String? = null

  @Expose
  @SerializedName("subscriberSuffix")
  override var subscriberSuffix: String? = null

  @Expose
  @SerializedName("startDate")
  private var startDateString: String? = null

  @Expose
  @SerializedName("endDate")
  private var endDateString: String? = null

  @Expose
  @SerializedName("relationshipToSubscriberCode")
  private var relationshipImpl: RelationshipImpl? = null

  override var relationship: Relationship?
    set(value) {
      // The as? cast stores null for any Relationship that is not a RelationshipImpl, whereas the
      // plan setter above throws in that case.
      relationshipImpl = value as? RelationshipImpl
    }
    get() = relationshipImpl

  @Expose
  @SerializedName("primarySubscriberFirstName")
  override var primarySubscriberFirstName: String? = null

  @Expose
  @SerializedName("primarySubscriberLastName")
  override var primarySubscriberLastName: String? = null

  @Expose
  @SerializedName("primarySubscriberDateOfBirth")
  private var primarySubscriberDateOfBirthString: String? = null

  @get:JvmName("getEligibilityResponse")
  @Expose
  @SerializedName("eligibilityResponse")
  var eligibilityResponse: EligibilityResponse? = null
    private set
    get() = field

  override val startDate: SDKLocalDate?
    get() {
      val start = startDateString
      // A null or empty string means there is no start date. Any other string must parse as a
      // Long, or toLong throws.
      return if (start.isNullOrEmpty()) null else SDKLocalDate.valueOf(start.toLong())
    }

  override val endDate: SDKLocalDate?
    get() = if (TextUtils.isEmpty(endDateString)) null else SDKLocalDate.valueOf(
      endDateString!!.toLong()
    )

  override var primarySubscriberDateOfBirth: SDKLocalDate?
    get() {
      val dob = primarySubscriberDateOfBirthString
      return if (dob.isNullOrEmpty()) null else SDKLocalDate.valueOf(dob.toLong())
    }
    set(value) {
      // The value must not be null, because !! throws. The stored string is the decimal time of
      // the converted date, so a time of 86400000 is stored as "86400000" and parsed back by the
      // getter.
      primarySubscriberDateOfBirthString = value!!.toDate().time.toString()
    }

  override fun getHashable(): Array<Any?> = arrayOf(
    healthPlan,
    subscriberId,
    subscriberSuffix,
    startDateString,
    endDateString,
    relationship,
    primarySubscriberDateOfBirthString,
    primarySubscriberFirstName,
    primarySubscriberLastName
  )

  companion object {
    @JvmField
    val CREATOR = AbsParcelableEntity.Creator(SubscriptionImpl::class.java)
  }
}
