package com.taldavo.sdk.entity.visit;

import com.taldavo.sdk.entity.SDKEntity;
import com.taldavo.sdk.entity.consumer.Consumer;

/**
 * A scheduled visit.
 */
public interface Appointment extends SDKEntity {

    /**
     * @return the consumer the appointment is for
     */
    Consumer getConsumer();

    /**
     * @return the cost of the appointment, with any coupon code proposed for it
     */
    VisitCost getCost();
}
