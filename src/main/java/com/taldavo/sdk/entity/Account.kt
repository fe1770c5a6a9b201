package com.taldavo.sdk.entity

/**
 * A person known to the platform: a consumer, a provider or another message participant.
 */
interface Account : SDKEntity {
    val firstName: String
    val lastName: String
    val middleInitial: String?
    val middleName: String?

    /**
     * The display name. Falls back to first and last name when the server sends none.
     */
    val fullName: String
}
