package com.taldavo.sdk.internal.entity.consumer

import com.taldavo.sdk.entity.consumer.ExamDataRequest
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.util.DateFormatter
import java.util.Date
import java.util.TimeZone

/**
 * Implementation of [ExamDataRequest].
 */
class ExamDataRequestImpl : AbsExamDataImpl, ExamDataRequest {

    private constructor() : super()

    /**
     * Constructor
     *
     * @param id       the data id
     * @param dateTime the date the data was taken
     * @param type     the exam data type
     */
    constructor(id: String, dateTime: Date, type: String) : super() {
        this.id = id
        parkDateTime(dateTime)
        // Make sure we're sending data based on the default timezone
        setIsoDateTime(dateTime)
        this.type = type
    }

    private fun setIsoDateTime(date: Date) {
        // Make sure we're sending data based on the default timezone
        setDateTime(DateFormatter.formatISODateTime(date, TimeZone.getDefault()))
    }

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(ExamDataRequestImpl::class.java)
    }
}
