package com.taldavo.sdk.entity.enrollment

import com.taldavo.sdk.entity.consumer.Consumer
import com.taldavo.sdk.entity.consumer.DependentUpdate

/**
 * The details of a new dependent of [parent].
 */
interface DependentEnrollment : DependentUpdate {
    var performDependentCheck: Boolean
    var providerId: String
    val parent: Consumer
}
