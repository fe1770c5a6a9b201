/*
 * Builds a consumer update request body, adding the ignorePropagation flag and the reminder-texts
 * setting to what AbsConsumerUpdateImpl provides. The no-argument constructor serves
 * deserialization. The internal constructor hands the consumer and the field paths to the
 * superclass, then reads ignorePropagation from the SDK instance.
 */
package com.taldavo.sdk.internal.entity.consumer

import com.taldavo.sdk.entity.consumer.Consumer
import com.taldavo.sdk.entity.consumer.ConsumerUpdate
import com.taldavo.sdk.internal.AWSDKImpl
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Default implementation of [ConsumerUpdate].
 */
open class ConsumerUpdateImpl : AbsConsumerUpdateImpl, ConsumerUpdate {

    @Expose
    @SerializedName(value = "ignorePropagation")
    private var ignorePropagation: Boolean = false

    @Expose
    @SerializedName(value = "appointmentReminderTextsEnabled")
    override var isAppointmentReminderTextsEnabled: Boolean = false

    /**
     * Constructor for deserialization
     */
    @Suppress("Unused")
    constructor() : super() {
        this.isAppointmentReminderTextsEnabled = false
    }

    /**
     * Constructor
     *
     * @param consumer   the consumer
     * @param fieldPaths the field paths to update
     * @param awSdk      the SDK instance
     */
    internal constructor(consumer: Consumer?, fieldPaths: Set<String>?, awSdk: AWSDKImpl) :
            super(consumer, fieldPaths, awSdk) {
        ignorePropagation = awSdk.getIgnorePropagation()
        // Starts false in both constructors even when the consumer has reminder texts enabled, so
        // true is sent only after a caller sets it explicitly.
        isAppointmentReminderTextsEnabled = false
    }

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(ConsumerUpdateImpl::class.java)
    }
}
