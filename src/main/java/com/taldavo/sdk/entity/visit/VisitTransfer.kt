package com.taldavo.sdk.entity.visit

import com.taldavo.sdk.entity.SDKEntity
import com.taldavo.sdk.entity.provider.Provider

/**
 * A transfer of a visit to another provider.
 */
interface VisitTransfer : SDKEntity {
    val provider: Provider

    /**
     * A quick transfer builds the new visit at once, with the legal texts already accepted.
     */
    var isQuick: Boolean
}
