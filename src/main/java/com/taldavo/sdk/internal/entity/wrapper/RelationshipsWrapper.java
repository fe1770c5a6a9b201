package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.internal.entity.insurance.RelationshipImpl;

import java.util.List;

import u1.a_2;
import u1.c_2;

/**
 * getPayload hands back the stored list itself, so changes made by callers reach this wrapper.
 */
public final class RelationshipsWrapper extends ResourceWrapper<List<? extends RelationshipImpl>> {
    @a_2
    @c_2("relationships")
    private List<RelationshipImpl> relationships;

    @Override
    public List<RelationshipImpl> getPayload() {
        return relationships;
    }
}
