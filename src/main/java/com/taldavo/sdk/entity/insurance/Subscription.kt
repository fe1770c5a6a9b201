/*
 * Declares the subscription contract: the plan, subscriber identifiers, relationship and primary
 * subscriber's name and birth date can be set, while the coverage start and end dates are
 * read-only.
 */
package com.taldavo.sdk.entity.insurance

import com.taldavo.sdk.entity.SDKEntity
import com.taldavo.sdk.entity.SDKLocalDate

/**
 * The consumer's health plan subscription.
 */
interface Subscription : SDKEntity {
    var healthPlan: HealthPlan?
    var subscriberId: String?
    var subscriberSuffix: String?
    var relationship: Relationship?
    var primarySubscriberFirstName: String?
    var primarySubscriberLastName: String?
    var primarySubscriberDateOfBirth: SDKLocalDate?
    val startDate: SDKLocalDate?
    val endDate: SDKLocalDate?
}
