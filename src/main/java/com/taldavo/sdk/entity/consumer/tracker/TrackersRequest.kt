package com.taldavo.sdk.entity.consumer.tracker

import com.taldavo.sdk.entity.SDKEntity

/**
 * Tracker values measured at one time, to be stored for the consumer.
 */
interface TrackersRequest : SDKEntity
