package com.taldavo.sdk.internal.visitconsole.apprtc.pexip;

import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipCallDisconnected;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipChatMessage;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipConferenceUpdated;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipDisconnect;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipLayout;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipParticipant;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipParticipantUuid;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipPresenter;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipStage;

import java.util.List;

/**
 * The events of a conference's server-sent event stream, one method per event, parsed by
 * {@link PexipClient}.
 */
public interface PexipEventListener {

    /** "presentation_start": someone started presenting. */
    void onPresentationStart(PexipPresenter pexipPresenter);

    /** "presentation_stop". */
    void onPresentationStop();

    /** "presentation_frame": a new frame of the presentation is available. */
    void onPresentationFrame();

    /** "participant_sync_begin": the full participant list follows as create events. */
    void onParticipantSyncBegin();

    /** "participant_sync_end". */
    void onParticipantSyncEnd();

    void onParticipantCreate(PexipParticipant pexipParticipant);

    void onParticipantUpdate(PexipParticipant pexipParticipant);

    void onParticipantDelete(PexipParticipantUuid pexipParticipantUuid);

    void onConferenceUpdate(PexipConferenceUpdated pexipConferenceUpdated);

    /** "layout": the participants on stage, main speaker first. */
    void onLayout(PexipLayout pexipLayout);

    void onMessageReceived(PexipChatMessage pexipChatMessage);

    /** "stage": the speaking order with voice activity. */
    void onStage(List<PexipStage> stageList);

    /** "call_disconnected": this participant's media call ended. */
    void onCallDisconnected(PexipCallDisconnected pexipCallDisconnected);

    /** "disconnect": this participant was removed from the conference. */
    void onDisconnect(PexipDisconnect pexipDisconnect);
}
