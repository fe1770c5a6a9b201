package com.taldavo.sdk.entity.visit

import com.taldavo.sdk.entity.SDKEntity

/**
 * A question the consumer is asked after a visit.
 */
interface ConsumerFeedbackQuestion : SDKEntity {
    val isShow: Boolean
    val questionText: String?
    var questionAnswer: String?

    /**
     * The answers to choose from.
     */
    val responseOptions: List<String>
}
