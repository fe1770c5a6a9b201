/*
 * Holds one page of practice follow-up search results for its request and exposes the items
 * through the public result interface. The CREATOR field is the Parcelable hook that recreates it.
 */
package com.taldavo.sdk.internal.entity.consumer.search

import com.taldavo.sdk.entity.consumer.search.PracticeFollowUpSearchResult
import com.taldavo.sdk.entity.practice.PracticeFollowUpItem
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.practice.PracticeFollowUpItemImpl

class PracticeFollowUpSearchResultImpl :
    BasePageResultImpl<PracticeFollowUpSearchRequestImpl, PracticeFollowUpItemImpl>(),
    PracticeFollowUpSearchResult {

    /**
     * The inherited list is read on each access and only cast to the public item type. No new list
     * is built.
     */
    override val searchItems: List<PracticeFollowUpItem>
        get() = list as List<PracticeFollowUpItem>

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(PracticeFollowUpSearchResultImpl::class.java)
    }
}
