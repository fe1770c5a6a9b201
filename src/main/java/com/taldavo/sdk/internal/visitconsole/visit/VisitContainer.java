package com.taldavo.sdk.internal.visitconsole.visit;

import androidx.annotation.Nullable;

import com.taldavo.sdk.internal.entity.visit.VisitImpl;

/**
 * Shares a consumer's visit between its poller and the console: the poller stores every visit it
 * receives here, so whoever holds the container sees the latest one. It also carries the provider's
 * name shown in the console and a flag its creator sets for the console.
 */
public class VisitContainer {

    private final String providerName;
    private final boolean containerFlag;
    @Nullable private volatile VisitImpl visit;

    public VisitContainer(String providerName, boolean containerFlag, @Nullable VisitImpl visit) {
        this.providerName = providerName;
        this.containerFlag = containerFlag;
        this.visit = visit;
    }

    public String getProviderName() {
        return providerName;
    }

    public boolean hasContainerFlag() {
        return containerFlag;
    }

    @Nullable
    public VisitImpl getVisit() {
        return visit;
    }

    public void setVisit(@Nullable VisitImpl visit) {
        this.visit = visit;
    }
}
