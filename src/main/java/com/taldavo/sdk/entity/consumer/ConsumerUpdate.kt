package com.taldavo.sdk.entity.consumer

/**
 * An update of the signed-in consumer's details.
 */
interface ConsumerUpdate : AbsConsumerUpdate {
    var isAppointmentReminderTextsEnabled: Boolean
}
