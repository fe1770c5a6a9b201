package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.internal.entity.StateImpl;

import java.util.List;

import u1.a_2;
import u1.c_2;

public final class StatesWrapper extends ResourceWrapper<List<? extends StateImpl>> {
    @a_2
    @c_2("states")
    private List<StateImpl> states;

    /**
     * Returns the stored list itself; an unset field yields null, not empty.
     */
    @Override
    public List<StateImpl> getPayload() {
        return states;
    }
}
