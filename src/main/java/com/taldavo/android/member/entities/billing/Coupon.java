package com.taldavo.android.member.entities.billing;

import com.taldavo.android.member.entities.AbsEntity;

import com.google.gson.annotations.Expose;

/**
 * The result of applying a coupon code to a visit: the code and the visit's new costs.
 */
public class Coupon extends AbsEntity {
    public static final AbsParcelableCreator<Coupon> CREATOR = new AbsParcelableCreator<>(Coupon.class);

    @Expose
    private String couponCode;

    @Expose
    private double newCost;

    @Expose
    private double newExtensionCopay;

    @Expose
    private boolean newZeroCostEngagement;

    @Expose
    private boolean residencyOverride;

    @Expose
    private boolean transferCostChanged;

    public String getCouponCode() {
        return couponCode;
    }

    public double getNewCost() {
        return newCost;
    }

    /**
     * @return the new copay of a visit extension
     */
    public double getNewExtensionCopay() {
        return newExtensionCopay;
    }

    public boolean isNewZeroCostEngagement() {
        return newZeroCostEngagement;
    }

    /**
     * @return true if the coupon lifts the legal residency check
     */
    public boolean isResidencyOverride() {
        return residencyOverride;
    }

    public boolean isTransferCostChanged() {
        return transferCostChanged;
    }
}
