package com.taldavo.sdk.entity

import java.io.InputStream

/**
 * A downloaded (or locally chosen) file with its content stream, MIME type and name.
 */
interface FileAttachment : UploadAttachment {
    val inputStream: InputStream
    val type: String
    val name: String
}
