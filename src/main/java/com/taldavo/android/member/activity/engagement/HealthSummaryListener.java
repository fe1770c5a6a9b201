package com.taldavo.android.member.activity.engagement;

import android.widget.CompoundButton;

/**
 * Implemented by the host of the intake fragments that offer to share the health summary.
 */
public interface HealthSummaryListener {

    /** Opens the member's health summary so it can be reviewed before sharing. */
    void requestHealthSummary();

    /** Called when the share health summary box is unchecked. */
    void onHealthSummaryUnChecked(CompoundButton buttonView);
}
