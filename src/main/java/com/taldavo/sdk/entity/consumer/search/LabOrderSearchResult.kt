/*
 * Wraps the lab orders that a search returns in searchItems.
 */
package com.taldavo.sdk.entity.consumer.search

import com.taldavo.sdk.entity.SDKEntity
import com.taldavo.sdk.entity.visit.LabOrder

interface LabOrderSearchResult : SDKEntity {
    val searchItems: List<LabOrder>
}
