package com.taldavo.sdk.entity.consumer.tracker

import com.taldavo.sdk.entity.SDKEntity

/**
 * New values of one tracker, to be sent in a [TrackersRequest].
 */
interface TrackerEntry : SDKEntity
