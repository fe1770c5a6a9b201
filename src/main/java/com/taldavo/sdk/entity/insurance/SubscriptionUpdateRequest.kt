package com.taldavo.sdk.entity.insurance

import com.taldavo.sdk.entity.SDKEntity
import com.taldavo.sdk.entity.consumer.Consumer
import com.taldavo.sdk.entity.visit.VisitContext

/**
 * A change of the consumer's health plan subscription. Fill in [getSubscription] and send it.
 */
interface SubscriptionUpdateRequest : SDKEntity {
    val consumer: Consumer?
    val visitContext: VisitContext?

    fun getSubscription(): Subscription?

    fun getIgnoreEligibilityChecks(): Boolean
    fun setIgnoreEligibilityChecks(ignoreEligibilityChecks: Boolean)

    /**
     * Same value as [getIgnoreEligibilityChecks].
     */
    fun ignoreEligibilityChecks(): Boolean
}
