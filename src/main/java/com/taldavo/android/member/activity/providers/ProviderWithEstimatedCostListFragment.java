package com.taldavo.android.member.activity.providers;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.taldavo.android.member.entities.Identity;
import com.taldavo.android.member.entities.practices.Practice;
import com.taldavo.android.member.entities.provider.info.EstimatedVisitCost;

/**
 * Provider list whose rows show the estimated visit cost. Costs are asked from the host one row at
 * a time, after a short delay so that rows scrolled past quickly cause no request.
 */
public class ProviderWithEstimatedCostListFragment extends ProviderListFragment
        implements ShowPracticeProvidersActivity.EstimatedCostListener {

    private static final long COST_REQUEST_DELAY_MS = 300;

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Drops the cost requests still waiting to be sent, e.g. before the list data is replaced.
     */
    protected void clearHandler() {
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Shows the cost area of a row in its loading state and schedules the cost request for it.
     *
     * @param practice               the practice of the provider; no cost is shown without one
     * @param viewHolder             the row views
     * @param providerId             the provider whose visit cost is asked
     * @param position               the row position, returned with the result
     * @param isPresentationRequired passed on to the host's cost request
     */
    public void handleVisitCostView(final Practice practice, final ProviderViewHolder viewHolder,
                                    final Identity providerId, final int position,
                                    final boolean isPresentationRequired) {
        if (viewHolder.visitCostLayout == null) {
            return;
        }
        if (practice == null || providerId == null || TextUtils.isEmpty(providerId.getEncryptedId())) {
            viewHolder.visitCostLayout.setVisibility(View.GONE);
            return;
        }
        viewHolder.visitCostLayout.setVisibility(View.VISIBLE);
        if (viewHolder.visitCostText != null) {
            viewHolder.visitCostText.setVisibility(View.GONE);
        }
        if (viewHolder.visitCopayText != null) {
            viewHolder.visitCopayText.setVisibility(View.GONE);
        }
        if (viewHolder.visitCostProgressBar != null) {
            viewHolder.visitCostProgressBar.setVisibility(View.VISIBLE);
        }
        final String id = providerId.getEncryptedId();
        handler.postDelayed(() -> {
            if (listener != null && isAdded()) {
                listener.requestEstimatedCost(id, this, position, isPresentationRequired);
            }
        }, COST_REQUEST_DELAY_MS);
    }

    @Override
    public void onGetEstimatedCost(EstimatedVisitCost estimatedCost, String providerId, int viewPosition) {
        ProviderViewHolder viewHolder = findViewHolder(viewPosition);
        if (viewHolder == null || viewHolder.visitCostLayout == null) {
            return;
        }
        if (viewHolder.visitCostProgressBar != null) {
            viewHolder.visitCostProgressBar.setVisibility(View.GONE);
        }
        if (viewHolder.visitCostText != null && estimatedCost != null) {
            viewHolder.visitCostText.setText(estimatedCost.getFormattedCost());
            viewHolder.visitCostText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.visitCostLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onGetEstimatedCostError(String providerId, int viewPosition) {
        ProviderViewHolder viewHolder = findViewHolder(viewPosition);
        if (viewHolder != null && viewHolder.visitCostLayout != null) {
            viewHolder.visitCostLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        clearHandler();
        super.onDestroyView();
    }

    /**
     * Returns the holder of the row shown at the given position, or null when that row is not on
     * screen (it is bound again, with a new request, when it scrolls back in).
     */
    private ProviderViewHolder findViewHolder(int position) {
        if (getView() == null) {
            return null;
        }
        ListView listView = getListView();
        View row = listView.getChildAt(position - listView.getFirstVisiblePosition());
        if (row != null && row.getTag() instanceof ProviderViewHolder) {
            return (ProviderViewHolder) row.getTag();
        }
        return null;
    }
}
