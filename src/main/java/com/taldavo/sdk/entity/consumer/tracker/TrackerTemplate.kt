package com.taldavo.sdk.entity.consumer.tracker

/**
 * The definition of a tracker and its components. Templates sort by name.
 */
interface TrackerTemplate : AbsTracker, Comparable<TrackerTemplate?> {
    val components: List<TrackerComponentTemplate>?
}
