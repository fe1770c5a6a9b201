/*
 * Gson envelope exposing a response's "states" array as its list payload.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.internal.entity.StateImpl;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class StatesWrapper extends ResourceWrapper<List<? extends StateImpl>> {
    @Expose
    @SerializedName("states")
    private List<StateImpl> states;

    @Override
    public List<StateImpl> getPayload() {
        // Returns the list Gson built, or null when "states" is absent.
        return states;
    }
}
