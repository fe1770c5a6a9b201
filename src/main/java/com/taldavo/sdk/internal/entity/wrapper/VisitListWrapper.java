package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.internal.entity.visit.VisitImpl;

import java.util.List;

import u1.a_2;
import u1.c_2;

public final class VisitListWrapper extends ResourceWrapper<List<? extends VisitImpl>> {
    @a_2
    @c_2("list")
    private List<VisitImpl> list;

    /**
     * The list field is returned directly, so it is null if unset and edits are shared.
     */
    @Override
    public List<VisitImpl> getPayload() {
        return list;
    }
}
