/*
 * PollResult specialised to VideoParticipantImpl, passing entity, result type, request type and
 * error straight to its parent.
 */
package com.taldavo.sdk.internal.visit.result;

import com.taldavo.sdk.internal.entity.visit.VideoParticipantImpl;

public class VideoParticipantResult extends PollResult<VideoParticipantImpl> {

    public VideoParticipantResult(VideoParticipantImpl entity, int resultType, int requestType, Throwable error) {
        super(entity, resultType, requestType, error);
    }
}
