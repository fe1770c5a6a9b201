/*
 * Gson envelope reading a response's "visitReportData" object as its payload, with links from
 * ResourceWrapper.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.internal.entity.visit.VisitReportDetailImpl;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class VisitReportDetailWrapper extends ResourceWrapper<VisitReportDetailImpl> {
    @Expose
    @SerializedName("visitReportData")
    private VisitReportDetailImpl visitReportData;

    @Override
    public VisitReportDetailImpl getPayload() {
        // Null when the response has no "visitReportData" key.
        return visitReportData;
    }
}
