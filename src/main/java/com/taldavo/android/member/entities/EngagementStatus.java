package com.taldavo.android.member.entities;

import com.google.gson.annotations.Expose;

/**
 * The state of a visit as reported while the member waits: whether the update succeeded, whether
 * the visit has started or finished, and why it ended.
 */
public class EngagementStatus extends AbsEntity {
    public static final AbsParcelableCreator<EngagementStatus> CREATOR = new AbsParcelableCreator<>(EngagementStatus.class);

    // A status read from the server is a successful one; a failed update sets this to false.
    private boolean successful = true;

    @Expose
    private boolean engagementStarted;

    @Expose
    private boolean engagementFinished;

    @Expose
    private String endReason;

    public boolean isSuccessful() {
        return successful;
    }

    public void setSuccessful(final boolean successful) {
        this.successful = successful;
    }

    public boolean isEngagementStarted() {
        return engagementStarted;
    }

    public boolean isEngagementFinished() {
        return engagementFinished;
    }

    public String getEndReason() {
        return endReason;
    }
}
