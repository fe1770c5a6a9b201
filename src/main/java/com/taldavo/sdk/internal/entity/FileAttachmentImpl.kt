/*
 * Local file to upload: a stream plus a type and a name, with only type and name returned by
 * getHashable.
 */
package com.taldavo.sdk.internal.entity

import com.taldavo.sdk.entity.FileAttachment
import java.io.InputStream

open class FileAttachmentImpl : AbsHashableEntity(), FileAttachment {

    @Transient
    override lateinit var inputStream: InputStream

    override var type: String = ""
    override var name: String = ""

    override fun getHashable(): Array<Any?> {
        return arrayOf(type, name)
    }

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(FileAttachmentImpl::class.java)
    }
}
