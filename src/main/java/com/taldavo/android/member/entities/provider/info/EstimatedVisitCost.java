/*
 * Holds a visit's estimated cost as read from the server's JSON and exposes it through the SDK's
 * EstimatedVisitCost interface. Every member is a getter, and nothing in the class sets or changes
 * a value once the object is filled.
 */
package com.taldavo.android.member.entities.provider.info;

import com.taldavo.android.member.entities.AbsEntity;

import com.google.gson.annotations.Expose;

/**
 * What a visit with a provider is estimated to cost the member, and a visit extension.
 */
public class EstimatedVisitCost extends AbsEntity implements com.taldavo.sdk.entity.provider.EstimatedVisitCost {
    public static final AbsParcelableCreator<EstimatedVisitCost> CREATOR = new AbsParcelableCreator<>(EstimatedVisitCost.class);

    @Expose
    private double cost;

    /**
     * A display form of cost, kept separately from the number; the class derives neither from the
     * other, so the two agree only as far as the server sends them that way.
     */
    @Expose
    private String formattedCost;

    @Expose
    private double extensionCost;

    @Expose
    private String formattedExtensionCost;

    /**
     * The single currency for both cost and extensionCost.
     */
    @Expose
    private String currencyCode;

    @Expose
    private boolean deferredBillingSupported;

    @Override
    public double getCost() {
        return cost;
    }

    @Override
    public String getFormattedCost() {
        return formattedCost;
    }

    @Override
    public double getExtensionCost() {
        return extensionCost;
    }

    @Override
    public String getFormattedExtensionCost() {
        return formattedExtensionCost;
    }

    @Override
    public String getCurrencyCode() {
        return currencyCode;
    }

    @Override
    public boolean isDeferredBillingSupported() {
        return deferredBillingSupported;
    }
}
