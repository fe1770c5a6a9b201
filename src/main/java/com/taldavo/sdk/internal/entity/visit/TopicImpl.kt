/*
 * Maps a topic's title and description from JSON and keeps an isSelected flag beside them that
 * callers may change.
 */
package com.taldavo.sdk.internal.entity.visit

import com.taldavo.sdk.entity.visit.Topic
import com.taldavo.sdk.internal.entity.AbsIdEntity
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

open class TopicImpl : AbsIdEntity(), Topic {
    @Expose
    @SerializedName(value = "title")
    override val title = ""
    @Expose
    @SerializedName(value = "description")
    final override var description: String? = null
        private set
    /**
     * Unlike title and description, this flag carries no Gson annotations and has a public setter.
     */
    override var isSelected: Boolean = false
    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(TopicImpl::class.java)
    }
}
