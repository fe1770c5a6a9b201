/*
 * Gson envelope exposing a response's "visitReports" array as its list payload, with links from
 * ResourceWrapper.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.internal.entity.visit.VisitReportImpl;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class VisitReportsWrapper extends ResourceWrapper<List<? extends VisitReportImpl>> {
    @Expose
    @SerializedName("visitReports")
    private List<VisitReportImpl> visitReports;

    @Override
    public List<VisitReportImpl> getPayload() {
        // Returns the list Gson built, or null when "visitReports" is absent.
        return visitReports;
    }
}
