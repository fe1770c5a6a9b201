package com.taldavo.sdk.entity.consumer.tracker

import com.taldavo.sdk.entity.SDKEntity

/**
 * A new value of one tracker component, to be sent in a [TrackerEntry].
 */
interface TrackerDataPointEntry : SDKEntity
