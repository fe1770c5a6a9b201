package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.entity.visit.VisitCost;
import com.taldavo.sdk.internal.entity.visit.VisitCostImpl;

import u1.a_2;
import u1.c_2;

public final class VisitCostWrapper extends ResourceWrapper<VisitCost> {
    @a_2
    @c_2("cost")
    private VisitCostImpl cost;

    /**
     * Narrows the declared VisitCost payload to VisitCostImpl for callers holding this class.
     */
    @Override
    public VisitCostImpl getPayload() {
        return cost;
    }
}
