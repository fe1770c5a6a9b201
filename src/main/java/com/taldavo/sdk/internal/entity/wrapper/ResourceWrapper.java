/*
 * Base for the response envelopes in this package. Gson fills the shared links list, and each
 * subclass names its own payload field and returns it from getPayload. getLinkMap indexes the
 * links by name on first use and caches the result.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.internal.entity.RestLink;

import kotlin.ranges.RangesKt;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.MapsKt;
import kotlin.collections.CollectionsKt;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public abstract class ResourceWrapper<T> {
    @Expose
    @SerializedName("links")
    private List<? extends RestLink> links;

    private Map<String, ? extends RestLink> linkMap = MapsKt.emptyMap();

    public abstract T getPayload();

    public final Map<String, RestLink> getLinkMap() {
        // Only an empty cache triggers a build, so with a null or empty links list the map is
        // rebuilt on every call.
        if (linkMap.isEmpty()) {
            linkMap = buildLinkMap(links);
        }
        return (Map<String, RestLink>) linkMap;
    }

    // Indexes the links by name; a link without a name is stored under "".
    private final Map<String, RestLink> buildLinkMap(List<? extends RestLink> linkList) {
        Map<String, RestLink> linkMap;
        if (linkList == null) {
            linkMap = null;
        } else {
            // Capacity is never below 16; for example, two links still get a capacity of 16.
            int capacity = RangesKt.coerceAtLeast(MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(linkList, 10)), 16);
            linkMap = new LinkedHashMap<>(capacity);
            Iterator<? extends RestLink> iterator = linkList.iterator();
            while (iterator.hasNext()) {
                RestLink link = iterator.next();
                String name = link.getName();
                if (name == null) {
                    name = "";
                }
                // A later link with a duplicate name replaces the earlier one.
                linkMap.put(name, link);
            }
        }
        // A null list gives a new empty HashMap, never null.
        return linkMap != null ? linkMap : new HashMap<>();
    }
}
