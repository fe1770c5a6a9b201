package com.taldavo.sdk.internal.entity.visit

import com.taldavo.sdk.entity.visit.Topic
import com.taldavo.sdk.internal.entity.AbsIdEntity
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import u1.a_2
import u1.c_2

internal open class TopicImpl : AbsIdEntity(), Topic {
    @a_2
    @c_2(value = "title")
    override val title = ""
    @a_2
    @c_2(value = "description")
    override var description: String? = null
        private set
    /**
     * isSelected has none of the field annotations and starts false.
     */
    override var isSelected: Boolean = false
    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(TopicImpl::class.java)
    }
}
