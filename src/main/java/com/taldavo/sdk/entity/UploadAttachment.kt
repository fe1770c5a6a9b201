package com.taldavo.sdk.entity

/**
 * A file that can be attached to an outgoing secure message.
 */
interface UploadAttachment : SDKEntity
