package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.internal.entity.securemessage.TopicTypeImpl;

import java.util.List;

import u1.a_2;
import u1.c_2;

public final class TopicTypesWrapper extends ResourceWrapper<List<? extends TopicTypeImpl>> {
    @a_2
    @c_2("topics")
    private List<TopicTypeImpl> topics;

    /**
     * The same list instance is returned on every call, not a copy.
     */
    @Override
    public List<TopicTypeImpl> getPayload() {
        return topics;
    }
}
