package com.taldavo.sdk.internal.visitconsole.player;

/**
 * The connection figures of a conference that are reported to the server with the visit: whether
 * the user is in the room and the conference running, how often it was refreshed, the video
 * platform and the last failure reason.
 */
public class ConferencePlayerMetrics {

    private boolean userConnected;
    private boolean userEverConnected;
    private boolean conferenceActive;
    private boolean requiredParticipantsConnected;
    private int manualRefreshCount;
    private int autoRefreshCount;
    private String videoPlatform;
    private String failureReason;

    public boolean isUserConnected() {
        return userConnected;
    }

    /**
     * Connecting once is remembered for good; disconnecting later does not clear it.
     */
    public void setUserConnected(boolean userConnected) {
        this.userConnected = userConnected;
        if (userConnected) {
            userEverConnected = true;
        }
    }

    public boolean hasUserEverConnected() {
        return userEverConnected;
    }

    public boolean isConferenceActive() {
        return conferenceActive;
    }

    public void setConferenceActive(boolean conferenceActive) {
        this.conferenceActive = conferenceActive;
    }

    public boolean isRequiredParticipantsConnected() {
        return requiredParticipantsConnected;
    }

    public void setRequiredParticipantsConnected(boolean requiredParticipantsConnected) {
        this.requiredParticipantsConnected = requiredParticipantsConnected;
    }

    public int getManualRefreshCount() {
        return manualRefreshCount;
    }

    public void incrementManualRefreshCount() {
        manualRefreshCount++;
    }

    public int getAutoRefreshCount() {
        return autoRefreshCount;
    }

    public void incrementAutoRefreshCount() {
        autoRefreshCount++;
    }

    public String getVideoPlatform() {
        return videoPlatform;
    }

    public void setVideoPlatform(String videoPlatform) {
        this.videoPlatform = videoPlatform;
    }

    public String getFailureReason() {
        return failureReason;
    }

    public void setFailureReason(String failureReason) {
        this.failureReason = failureReason;
    }

    @Override
    public String toString() {
        return "ConferencePlayerMetrics{userConnected=" + userConnected + ", conferenceActive=" + conferenceActive
                + ", requiredParticipantsConnected=" + requiredParticipantsConnected
                + ", manualRefreshCount=" + manualRefreshCount + ", autoRefreshCount=" + autoRefreshCount
                + ", videoPlatform=" + videoPlatform + ", failureReason=" + failureReason + "}";
    }
}
