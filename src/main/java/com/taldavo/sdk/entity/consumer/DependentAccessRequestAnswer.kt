package com.taldavo.sdk.entity.consumer

import com.taldavo.sdk.entity.SDKEntity

/**
 * A request from another consumer for access to dependents, as answered by the guardian.
 */
interface DependentAccessRequestAnswer : SDKEntity {
    val guardian: Consumer?
    val requester: Consumer?
    val dependents: List<Consumer>?
}
