package com.taldavo.android.member.entities.engagement;

import com.taldavo.android.member.entities.AbsEntity;

import com.google.gson.annotations.Expose;

/**
 * Whether the member may repeat a recent visit without a new intake (speed pass), and how the earlier visit ended.
 */
public class SpeedPass extends AbsEntity {
    public static final AbsParcelableCreator<SpeedPass> CREATOR = new AbsParcelableCreator<>(SpeedPass.class);

    @Expose
    private boolean speedPassEligible;

    @Expose
    private boolean engagementCostWaived;

    @Expose
    private boolean engagementCancelled;

    @Expose
    private String legalEntityText;

    @Expose
    private String previousEngagementId;

    public boolean getSpeedPassEligible() {
        return speedPassEligible;
    }

    public boolean getEngagementCostWaived() {
        return engagementCostWaived;
    }

    /** @return the visit the speed pass continues */
    public String getPreviousEngagementId() {
        return previousEngagementId;
    }

    public boolean getEngagementCancelled() {
        return engagementCancelled;
    }

    /**
     * Drops the legal text sent with the answer, which the app loads on its own when shown, so the
     * speed pass stays small when passed between screens.
     */
    public void clearLegalEntityText() {
        legalEntityText = null;
    }
}
