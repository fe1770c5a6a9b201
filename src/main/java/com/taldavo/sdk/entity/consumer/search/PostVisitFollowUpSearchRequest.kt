/*
 * A paged search for post-visit follow-up items, filtered by a record type string and by whether
 * the items are resolved.
 */
package com.taldavo.sdk.entity.consumer.search

interface PostVisitFollowUpSearchRequest : BasePageRequest {
    val recordType: String?
    val resolved: Boolean

    interface Builder : BasePageRequest.Builder<PostVisitFollowUpSearchRequest> {
        fun setType(type: String?): Builder
        fun setResolved(resolved: Boolean): Builder
    }
}
