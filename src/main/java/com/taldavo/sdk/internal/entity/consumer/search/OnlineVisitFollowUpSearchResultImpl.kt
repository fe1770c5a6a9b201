/*
 * Represents a page of online visit follow-ups. Unlike the other result classes, it is
 * parameterized with the abstract base request type rather than a concrete one. searchItems views
 * the inherited list as List<OnlineVisitFollowUp> through a cast, without copying it.
 */
package com.taldavo.sdk.internal.entity.consumer.search

import com.taldavo.sdk.entity.consumer.OnlineVisitFollowUp
import com.taldavo.sdk.entity.consumer.search.OnlineVisitFollowUpSearchResult
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.consumer.OnlineVisitFollowUpImpl

class OnlineVisitFollowUpSearchResultImpl :
    BasePageResultImpl<BasePageRequestImpl, OnlineVisitFollowUpImpl>(), OnlineVisitFollowUpSearchResult {
    override val searchItems: List<OnlineVisitFollowUp>
        get() = list as List<OnlineVisitFollowUp>

    companion object {
        @JvmField
        val CREATOR: AbsParcelableEntity.Creator<OnlineVisitFollowUpSearchResultImpl> =
            AbsParcelableEntity.Creator(OnlineVisitFollowUpSearchResultImpl::class.java)
    }
}
