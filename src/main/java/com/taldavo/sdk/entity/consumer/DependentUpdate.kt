package com.taldavo.sdk.entity.consumer

/**
 * An update of a dependent's details.
 */
interface DependentUpdate : BaseConsumerUpdate {
    var middleName: String?
}
