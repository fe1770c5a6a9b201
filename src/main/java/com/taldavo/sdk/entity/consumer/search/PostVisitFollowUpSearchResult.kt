/*
 * Wraps the post-visit follow-up items that a search returns in searchItems.
 */
package com.taldavo.sdk.entity.consumer.search

import com.taldavo.sdk.entity.SDKEntity
import com.taldavo.sdk.entity.visit.PostVisitFollowUpItem

interface PostVisitFollowUpSearchResult : SDKEntity {
    val searchItems: List<PostVisitFollowUpItem>
}
