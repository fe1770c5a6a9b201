/*
 * Unwraps the guest invite list sent under the key "guestInvites" and exposes it as the
 * ResourceWrapper payload.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.internal.entity.visit.GuestInvite;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class GuestInvitesWrapper extends ResourceWrapper<List<? extends GuestInvite>> {
    @Expose
    @SerializedName("guestInvites")
    private List<GuestInvite> guestInvites;

    /**
     * Narrows the wildcard list type of the base class. Returns null when the key was absent.
     */
    @Override
    public List<GuestInvite> getPayload() {
        return guestInvites;
    }
}
