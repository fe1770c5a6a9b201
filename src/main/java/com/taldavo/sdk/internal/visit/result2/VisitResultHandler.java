/*
 * Keeps one result code for a visit screen and publishes it to the view model. The bundle also
 * holds the contents built by the subclass and two status flags. The public setters map outcomes
 * to fixed codes through setResultCode, which keeps the first code and then calls sendResult. Only
 * the app-server flag is read from the view model, once at construction.
 */
package com.taldavo.sdk.internal.visit.result2;

import android.os.Bundle;

import com.taldavo.sdk.internal.util.Logger;
import com.taldavo.sdk.internal.visit.videovisit.BaseVisitViewModel;

import java.util.HashMap;
import java.util.Map;

public abstract class VisitResultHandler<VM extends BaseVisitViewModel> {

    protected VM viewModel;

    /**
     * -1 marks the unset state; the first real code replaces it and is never replaced after that.
     */
    private int resultCode = -1;
    private boolean appServerDisconnected;
    private boolean videoDisconnected;

    protected VisitResultHandler(VM viewModel) {
        this.viewModel = viewModel;
        this.appServerDisconnected = viewModel.getNetworkUnavailableState().get();
    }

    protected abstract String getTag();

    protected abstract Bundle createResultBundle();

    protected void sendResult() {
        Logger.info("VISIT", getTag(), "setResultCode - code = " + resultCode);
        Bundle bundle = createResultBundle();
        // The code is written after the subclass bundle is built, so it overrides any entry under
        // the same key.
        bundle.putInt("awsdkVisitResultCode", resultCode);

        for (Map.Entry<String, Boolean> entry : getFlags().entrySet()) {
            bundle.putBoolean(entry.getKey(), entry.getValue());
            Logger.info("VISIT", getTag(), "setResultBundle - adding flag - " + entry.getKey() + "=" + entry.getValue());
        }
        // This event is logged on every send, including repeated sends after the code is fixed.
        viewModel.logConferenceEvent("video conference ended");
        viewModel.setBundleData(bundle);
    }

    protected Map<String, Boolean> getFlags() {
        Map<String, Boolean> flags = new HashMap<>();
        flags.put("statusAppServerDisconnected", appServerDisconnected);
        flags.put("statusVideoDisconnected", videoDisconnected);
        return flags;
    }

    public void setTimeoutResult() {
        setResultCode(1010);
    }

    public void setDisconnectedResult() {
        setResultCode(1008);
    }

    public void setCompletedResult() {
        setResultCode(1002);
    }

    protected void setResultCode(int code) {
        Logger.debug("VISIT", getTag(), "Setting result code: " + code);
        // only the first result code set is kept
        resultCode = resultCode != -1 ? resultCode : code;
        Logger.verbose("VISIT", getTag(), "Result code set to: " + resultCode);
        sendResult();
    }
}
