package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.entity.visit.VisitSummary;
import com.taldavo.sdk.internal.entity.visit.VisitSummaryImpl;

import u1.a_2;
import u1.c_2;

public final class VisitSummaryWrapper extends ResourceWrapper<VisitSummary> {
    @a_2
    @c_2("wrapUp")
    private VisitSummaryImpl wrapUp;

    /**
     * Field wrapUp carries the summary; the override narrows VisitSummary to VisitSummaryImpl.
     */
    @Override
    public VisitSummaryImpl getPayload() {
        return wrapUp;
    }
}
