package com.taldavo.sdk.entity.securemessage.detail

import com.taldavo.sdk.entity.SDKEntity

/**
 * Someone the consumer can send secure messages to.
 */
interface SecureMessageContact : SDKEntity {
    val name: String
    val firstName: String?
    val middleInitial: String?
    val lastName: String?

    fun getAcceptsSecureMessage(): Boolean

    /**
     * Same value as [getAcceptsSecureMessage].
     */
    fun acceptsSecureMessage(): Boolean
}
