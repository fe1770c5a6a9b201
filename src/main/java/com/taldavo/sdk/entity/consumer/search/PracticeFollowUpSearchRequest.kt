/*
 * A paged search for practice follow-ups that adds only a resolved filter to the base request.
 */
package com.taldavo.sdk.entity.consumer.search

interface PracticeFollowUpSearchRequest : BasePageRequest {
    val resolved: Boolean

    interface Builder : BasePageRequest.Builder<PracticeFollowUpSearchRequest> {
        fun setResolved(resolved: Boolean): Builder
    }
}
