/*
 * Chooses the end-of-visit result code for a VisitEndViewModel and sends it in a bundle that also
 * carries the visit as a parcelable. Instances come from create. As in the base class, only the
 * first code set is kept.
 */
package com.taldavo.sdk.internal.visit.result2;

import android.os.Bundle;

import com.taldavo.sdk.internal.visit.videovisit.VisitEndViewModel;

/**
 * Setting of the result based on the reason the visit has ended.
 */
public class VisitEndResult extends VisitResultHandler<VisitEndViewModel> {
    private static final String TAG = VisitEndResult.class.getName();

    private VisitEndResult(VisitEndViewModel viewModel) {
        super(viewModel);
    }

    public static VisitEndResult create(VisitEndViewModel viewModel) {
        return new VisitEndResult(viewModel);
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected Bundle createResultBundle() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("awsdkVisit", viewModel.getVisit());
        return bundle;
    }

    public void setHangUpResult() {
        setResultCode(1003);
    }

    public void setFailedResult() {
        setResultCode(1005);
    }

    public void setLeftResult() {
        setResultCode(1001);
    }

    public void setEndedOrDisconnectedResult() {
        // The code depends on the view model at call time: 1007 when isDisconnected() is true,
        // otherwise 1004. If another code was already set, neither is stored.
        setResultCode(viewModel.isDisconnected()
                ? 1007
                : 1004);
    }

    public void setSuccessResult() {
        setResultCode(1000);
    }
}
