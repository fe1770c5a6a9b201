/*
 * A session for a single video participant, backed by a VideoParticipantPoller that is created on
 * the first connect.
 */
package com.taldavo.sdk.internal.visit.session;

import com.taldavo.sdk.internal.entity.visit.VideoParticipantImpl;
import com.taldavo.sdk.internal.visit.request.VideoParticipantPoller;
import com.taldavo.sdk.internal.visitconsole.config.VideoConfig;

public class ParticipantSession extends BaseSession<VideoParticipantPoller, VideoParticipantImpl> {

    private static final String TAG = ParticipantSession.class.getName();

    public static ParticipantSession create() {
        return new ParticipantSession();
    }

    @Override
    public VideoParticipantPoller createHandler(VideoConfig videoConfig) {
        return new VideoParticipantPoller(videoConfig);
    }

    public void endParticipation() {
        // Delegates to the poller's sendConnected. The handler is null until connect, so calling
        // this earlier throws a NullPointerException.
        handler.sendConnected();
    }
}
