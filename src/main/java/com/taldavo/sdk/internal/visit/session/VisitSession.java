/*
 * A session for one visit, backed by a VisitPoller. Its methods turn view-level actions into
 * poller requests, and some update the shared VisitPollState first. Every method goes through
 * handler, so connect must run before any of them.
 */
package com.taldavo.sdk.internal.visit.session;

import androidx.annotation.Nullable;

import com.taldavo.sdk.internal.entity.visit.VisitImpl;
import com.taldavo.sdk.internal.visit.request.VisitPoller;
import com.taldavo.sdk.internal.visitconsole.config.VideoConfig;
import com.taldavo.sdk.internal.visitconsole.player.ConferencePlayerMetrics;

import java.util.List;

public class VisitSession extends BaseSession<VisitPoller, VisitImpl> {

    private static final String TAG = VisitSession.class.getName();

    private VisitSession() {
    }

    public static VisitSession create() {
        return new VisitSession();
    }

    public void reportMetrics(ConferencePlayerMetrics metrics) {
        // The metrics carry the current ended flag, so metrics sent after resetVisit report the
        // visit as ended.
        handler.sendMetrics(metrics, visitState.isEnded());
    }

    @Override
    public VisitPoller createHandler(VideoConfig videoConfig) {
        return new VisitPoller(videoConfig);
    }

    public void resetVisit() {
        // The state is marked ended before the end request is sent, so anything that reads it
        // during that call already sees it ended.
        visitState.markEnded();
        handler.endVisit();
    }

    public void endPlayback() {
        handler.getGuestInvites();
    }

    public void startPlayback() {
        handler.initiateIvr();
    }

    public void cleanup() {
        // The state is marked cancelled before the poller is disposed, and wrapUp then runs on
        // that same disposed handler.
        visitState.markCancelled();
        handler.dispose();
        handler.wrapUp();
    }

    public void updateStatus(boolean connected, @Nullable String errorMessage) {
        handler.sendConnected(connected, errorMessage);
    }

    public void setParticipantIds(List<String> idList) {
        handler.inviteGuests(idList);
    }

    public void setActive(boolean active) {
        handler.confirmExtension(active);
    }

    public void finishWithMetrics(ConferencePlayerMetrics conferencePlayerMetrics) {
        // Metrics go out before the cancellation request, with the ended flag as it stands at that
        // moment.
        reportMetrics(conferencePlayerMetrics);
        handler.cancelVisitDueToFailure();
    }

    public void updateParticipant(long participantId, String message) {
        handler.addChatMessage(participantId, message);
    }
}
