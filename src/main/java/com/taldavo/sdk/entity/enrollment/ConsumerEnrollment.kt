package com.taldavo.sdk.entity.enrollment

import com.taldavo.sdk.entity.consumer.AbsConsumerUpdate

/**
 * The details of a new consumer account.
 */
interface ConsumerEnrollment : AbsConsumerUpdate {
    var sendWelcomeEmail: Boolean

    fun isAcceptedDisclaimer(): Boolean
    fun setAcceptedDisclaimer(acceptedDisclaimer: Boolean)
}
