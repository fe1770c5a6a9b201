package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.internal.entity.visit.VisitReportDetailImpl;

import u1.a_2;
import u1.c_2;

public final class VisitReportDetailWrapper extends ResourceWrapper<VisitReportDetailImpl> {
    @a_2
    @c_2("visitReportData")
    private VisitReportDetailImpl visitReportData;

    /**
     * The field visitReportData is the payload, typed as VisitReportDetailImpl and returned
     * unchanged.
     */
    @Override
    public VisitReportDetailImpl getPayload() {
        return visitReportData;
    }
}
