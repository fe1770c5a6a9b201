/*
 * Wraps the practice follow-up items that a search returns in searchItems.
 */
package com.taldavo.sdk.entity.consumer.search

import com.taldavo.sdk.entity.SDKEntity
import com.taldavo.sdk.entity.practice.PracticeFollowUpItem

interface PracticeFollowUpSearchResult : SDKEntity {
    val searchItems: List<PracticeFollowUpItem>
}
