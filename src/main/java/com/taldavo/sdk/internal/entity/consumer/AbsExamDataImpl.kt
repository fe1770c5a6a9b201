package com.taldavo.sdk.internal.entity.consumer

import com.taldavo.sdk.entity.consumer.AbsExamData
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import u1.a_2
import u1.c_2
import java.util.Date

internal abstract class AbsExamDataImpl : AbsParcelableEntity(), AbsExamData {

    @a_2
    @c_2("id")
    private var id: String = ""

    @a_2
    @c_2("dateTime")
    private var dateTime: String = ""

    @Transient
    private var parsedDateTime: Date? = null

    /**
     * Sets the Date that getDateTime returns; setDateTime changes only the raw string and leaves
     * this value untouched.
     */
    protected fun parkDateTime(date: Date?) {
        this.parsedDateTime = date
    }

    protected open fun setId(id: String) {
        this.id = id
    }

    override fun getId(): String {
        return id
    }

    override fun getDateTime(): Date? {
        return parsedDateTime
    }

    fun setDateTime(dateTime: String) {
        this.dateTime = dateTime
    }

    @a_2
    @c_2("type")
    private var type: String = ""

    override fun getType(): String {
        return type
    }

    protected open fun setType(type: String) {
        this.type = type
    }
}
