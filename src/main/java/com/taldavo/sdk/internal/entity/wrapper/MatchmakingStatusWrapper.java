/*
 * Unwraps the object under the key "matchmakingStatus" into a MatchmakingStatus payload for
 * ResourceWrapper callers.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.internal.entity.matchmaker.MatchmakingStatus;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class MatchmakingStatusWrapper extends ResourceWrapper<MatchmakingStatus> {
    @Expose
    @SerializedName("matchmakingStatus")
    private MatchmakingStatus matchmakingStatus;

    @Override
    public MatchmakingStatus getPayload() {
        // Returned exactly as read, null when the server left the key out.
        return matchmakingStatus;
    }
}
