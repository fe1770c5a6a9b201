/*
 * Represents a page of document records returned by a search, tied to the document record request
 * type. searchItems casts the inherited list to the public DocumentRecord interface on every read,
 * so callers get that same list object rather than a copy.
 */
package com.taldavo.sdk.internal.entity.consumer.search

import com.taldavo.sdk.entity.consumer.DocumentRecord
import com.taldavo.sdk.entity.consumer.search.DocumentRecordSearchResult
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.consumer.DocumentRecordImpl

class DocumentRecordSearchResultImpl :
    BasePageResultImpl<DocumentRecordSearchRequestImpl, DocumentRecordImpl>(),
    DocumentRecordSearchResult {
    override val searchItems: List<DocumentRecord>
        get() = list as List<DocumentRecord>

    companion object {
        @JvmField
        val CREATOR: AbsParcelableEntity.Creator<DocumentRecordSearchResultImpl> =
            AbsParcelableEntity.Creator(DocumentRecordSearchResultImpl::class.java)
    }
}
