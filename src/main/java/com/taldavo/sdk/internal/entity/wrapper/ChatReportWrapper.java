/*
 * Unwraps the visit chat sent under the key "chatReport" so that ResourceWrapper code gets a
 * ChatReportImpl.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.internal.entity.visit.ChatReportImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class ChatReportWrapper extends ResourceWrapper<ChatReportImpl> {
    @Expose
    @SerializedName("chatReport")
    private ChatReportImpl chatReport;

    @Override
    public ChatReportImpl getPayload() {
        // Sorting by ordinal happens later, in ChatReportImpl itself.
        return chatReport;
    }
}
