/*
 * Base for exam-data entities, holding id, type and a raw dateTime string as Gson fields.
 * getDateTime does not parse that string: it returns only the Date a subclass has stored through
 * parkDateTime.
 */
package com.taldavo.sdk.internal.entity.consumer

import com.taldavo.sdk.entity.consumer.AbsExamData
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.Date

abstract class AbsExamDataImpl : AbsParcelableEntity(), AbsExamData {

    @Expose
    @SerializedName("id")
    private var id: String = ""

    @Expose
    @SerializedName("dateTime")
    private var dateTime: String = ""

    /**
     * Stays null until parkDateTime is called. setDateTime changes only the string, so getDateTime
     * keeps returning the earlier parked Date or null.
     */
    @Transient
    private var parsedDateTime: Date? = null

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

    @Expose
    @SerializedName("type")
    private var type: String = ""

    override fun getType(): String {
        return type
    }

    protected open fun setType(type: String) {
        this.type = type
    }
}
