package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.internal.entity.visit.VisitReportImpl;

import java.util.List;

import u1.a_2;
import u1.c_2;

public final class VisitReportsWrapper extends ResourceWrapper<List<? extends VisitReportImpl>> {
    @a_2
    @c_2("visitReports")
    private List<VisitReportImpl> visitReports;

    /**
     * Returns the held list itself, so sorting or editing it alters this wrapper.
     */
    @Override
    public List<VisitReportImpl> getPayload() {
        return visitReports;
    }
}
