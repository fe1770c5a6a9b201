/*
 * Represents a page of post-visit follow-up items, paired with the post-visit follow-up request
 * type. Each time searchItems is read, it casts the inherited list of implementation objects to
 * the public PostVisitFollowUpItem interface and returns that same list.
 */
package com.taldavo.sdk.internal.entity.consumer.search

import com.taldavo.sdk.entity.consumer.search.PostVisitFollowUpSearchResult
import com.taldavo.sdk.entity.visit.PostVisitFollowUpItem
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.visit.PostVisitFollowUpItemImpl

class PostVisitFollowUpSearchResultImpl :
    BasePageResultImpl<PostVisitFollowUpSearchRequestImpl, PostVisitFollowUpItemImpl>(), PostVisitFollowUpSearchResult {
    override val searchItems: List<PostVisitFollowUpItem>
        get() = list as List<PostVisitFollowUpItem>

    companion object {
        @JvmField
        val CREATOR: AbsParcelableEntity.Creator<PostVisitFollowUpSearchResultImpl> =
            AbsParcelableEntity.Creator(PostVisitFollowUpSearchResultImpl::class.java)
    }
}
