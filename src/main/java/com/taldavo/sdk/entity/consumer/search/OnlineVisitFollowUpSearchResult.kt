/*
 * Wraps the online visit follow-ups that a search returns in searchItems.
 */
package com.taldavo.sdk.entity.consumer.search

import com.taldavo.sdk.entity.SDKEntity
import com.taldavo.sdk.entity.consumer.OnlineVisitFollowUp

interface OnlineVisitFollowUpSearchResult : SDKEntity {
    val searchItems: List<OnlineVisitFollowUp>
}
