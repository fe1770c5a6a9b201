package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.internal.entity.consumer.tracker.TrackerTemplateImpl;

import java.util.List;

import u1.a_2;
import u1.c_2;

/**
 * The type parameter is a wildcard list, so the narrower List<TrackerTemplateImpl> return is a
 * legal override.
 */
public final class TrackerTemplatesWrapper extends ResourceWrapper<List<? extends TrackerTemplateImpl>> {
    @a_2
    @c_2("trackerTemplates")
    private List<TrackerTemplateImpl> trackerTemplates;

    @Override
    public List<TrackerTemplateImpl> getPayload() {
        return trackerTemplates;
    }
}
