package com.taldavo.sdk.entity.visit;

import com.taldavo.sdk.entity.SDKEntity;

/**
 * The cost of a visit.
 */
public interface VisitCost extends SDKEntity {

    /**
     * @return the coupon code applied to the visit, or null
     */
    String getCouponCode();

    /**
     * @return the coupon code proposed for the visit, or null
     */
    String getProposedCouponCode();

    boolean canApplyCouponCode();

    /**
     * @return true when a transfer to another provider changed the cost
     */
    boolean hasCostChangedWithVisitTransfer();
}
