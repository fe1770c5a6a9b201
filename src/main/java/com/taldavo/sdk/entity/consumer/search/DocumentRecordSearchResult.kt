/*
 * Wraps the document records that a search returns in searchItems.
 */
package com.taldavo.sdk.entity.consumer.search

import com.taldavo.sdk.entity.SDKEntity
import com.taldavo.sdk.entity.consumer.DocumentRecord

interface DocumentRecordSearchResult : SDKEntity {
    val searchItems: List<DocumentRecord>
}
