/*
 * Topic type entity read from JSON with a display name and a key, made parcelable through the
 * shared Creator.
 */
package com.taldavo.sdk.internal.entity.securemessage

import com.taldavo.sdk.entity.securemessage.TopicType
import com.taldavo.sdk.internal.entity.AbsHashableEntity
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

open class TopicTypeImpl : AbsHashableEntity(), TopicType {

    @Expose
    @SerializedName("name")
    override val name: String = ""

    @Expose
    @SerializedName("key")
    var key: String? = null
        private set

    /**
     * Only key is returned, so name plays no part in anything AbsHashableEntity derives from this
     * array.
     */
    override fun getHashable(): Array<Any?> = arrayOf(key)

    companion object {

        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(TopicTypeImpl::class.java)
    }
}
