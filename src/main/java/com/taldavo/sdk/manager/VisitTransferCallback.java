package com.taldavo.sdk.manager;

import androidx.annotation.NonNull;

import com.taldavo.sdk.entity.SDKError;
import com.taldavo.sdk.entity.visit.Visit;
import com.taldavo.sdk.entity.visit.VisitContext;

/**
 * Receives the outcome of accepting a transfer to another provider.
 */
public interface VisitTransferCallback extends SDKValidatedCallback<Void, SDKError> {

    /**
     * The new visit needs the consumer's input (legal texts, or a cost change) before it can be built.
     */
    void onNewVisitContext(@NonNull VisitContext visitContext);

    /**
     * The new visit was built and can be started.
     */
    void onStartNewVisit(@NonNull Visit visit);

    /**
     * The server offers another transfer instead, held by the given visit.
     */
    void onVisitTransfer(@NonNull Visit visit);

    /**
     * No provider is left to transfer to.
     */
    void onProviderUnavailable();
}
