/*
 * Bundles a consumer, an optional visit context and a subscription to update, plus a flag for
 * skipping eligibility checks that is not serialized. The subscription is created empty on first
 * access, so callers can fill it in place.
 */
package com.taldavo.sdk.internal.entity.insurance

import com.taldavo.sdk.entity.consumer.Consumer
import com.taldavo.sdk.entity.insurance.Subscription
import com.taldavo.sdk.entity.insurance.SubscriptionUpdateRequest
import com.taldavo.sdk.entity.visit.VisitContext
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SubscriptionUpdateRequestImpl : AbsParcelableEntity, SubscriptionUpdateRequest {
  @Expose
  @SerializedName("consumer")
  override val consumer: Consumer?

  @Expose
  @SerializedName("subscription")
  private var subscription: Subscription? = null

  @Expose
  @SerializedName("visitContext")
  override var visitContext: VisitContext? = null
    private set

  // Not serialized
  private var myIgnoreEligibilityChecks = false

  /**
   * When a visit context is given, this constructor always sets the request to skip eligibility
   * checks.
   */
  constructor(consumer: Consumer?, visitContext: VisitContext?) : super() {
    this.consumer = consumer
    this.visitContext = visitContext
    setIgnoreEligibilityChecks(true)
  }

  /**
   * Without a visit context, the caller chooses whether eligibility checks run, and visitContext
   * stays null.
   */
  constructor(consumer: Consumer, ignoreEligibilityChecks: Boolean) : super() {
    this.consumer = consumer
    setIgnoreEligibilityChecks(ignoreEligibilityChecks)
  }

  /**
   * Creates one SubscriptionImpl on the first call and returns that same object afterwards, so
   * edits made through it stay in the request.
   */
  override fun getSubscription(): Subscription? {
    if (subscription == null) {
      subscription = SubscriptionImpl()
    }
    return subscription
  }

  override fun getIgnoreEligibilityChecks(): Boolean = myIgnoreEligibilityChecks

  override fun setIgnoreEligibilityChecks(ignoreEligibilityChecks: Boolean) {
    myIgnoreEligibilityChecks = ignoreEligibilityChecks
  }

  override fun ignoreEligibilityChecks() = getIgnoreEligibilityChecks()

  companion object {
    @JvmField
    val CREATOR = AbsParcelableEntity.Creator(SubscriptionUpdateRequestImpl::class.java)
  }
}
