package com.taldavo.sdk.entity

/**
 * Points at a file attached to a secure message. The file itself is fetched separately.
 */
interface AttachmentReference : SDKEntity {
    val name: String
    val type: String

    /**
     * Size in bytes.
     */
    val size: Long
}
