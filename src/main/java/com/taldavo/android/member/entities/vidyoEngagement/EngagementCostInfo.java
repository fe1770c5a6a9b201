package com.taldavo.android.member.entities.vidyoEngagement;

import com.taldavo.android.member.entities.AbsEntity;

import com.google.gson.annotations.Expose;

/**
 * The server's answer when the cost of a visit is calculated or its health plan eligibility check
 * is polled.
 */
public class EngagementCostInfo extends AbsEntity {
    public static final AbsParcelableCreator<EngagementCostInfo> CREATOR = new AbsParcelableCreator<>(EngagementCostInfo.class);

    /** What the member pays for the visit. */
    @Expose
    private double cost;

    @Expose
    private boolean zeroCostEngagement;

    /** Whether the member's health plan prices the visit. */
    @Expose
    private boolean acceptInsuranceEnabled;

    /** Whether a coupon may still lower what the member pays. */
    @Expose
    private boolean allowCouponCode;

    public double getCost() {
        return cost;
    }

    public boolean isZeroCostEngagement() {
        return zeroCostEngagement;
    }

    public boolean isAcceptInsuranceEnabled() {
        return acceptInsuranceEnabled;
    }

    public boolean isAllowCouponCode() {
        return allowCouponCode;
    }
}
