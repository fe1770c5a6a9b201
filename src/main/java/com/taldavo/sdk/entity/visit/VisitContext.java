package com.taldavo.sdk.entity.visit;

import com.taldavo.sdk.entity.SDKEntity;
import com.taldavo.sdk.entity.legal.LegalText;

import java.util.List;

/**
 * What is needed to build a visit: the legal texts to accept and the options chosen by the
 * consumer.
 */
public interface VisitContext extends SDKEntity {

    /**
     * @return true when the visit is for a scheduled appointment
     */
    boolean hasAppointment();

    /**
     * @return the legal texts; the required ones must be accepted before the visit is built
     */
    List<LegalText> getLegalTexts();

    /**
     * @return the coupon code to apply to the visit, or null
     */
    String getProposedCouponCode();
}
