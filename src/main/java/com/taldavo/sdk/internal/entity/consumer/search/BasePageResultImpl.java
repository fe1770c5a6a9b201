/*
 * Base for one decoded page of search results: the page's items, its size and offset, and the
 * request objects for the next and previous pages. There are no setters, so every value comes from
 * deserialization or stays at its default of 0 or null.
 */
package com.taldavo.sdk.internal.entity.consumer.search;

import com.taldavo.sdk.internal.entity.AbsSDKEntity;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public abstract class BasePageResultImpl<R extends BasePageRequestImpl, T> extends AbsSDKEntity {

    @Expose
    @SerializedName("limit")
    private int limit;
    @Expose
    @SerializedName("startIndex")
    private int startIndex;
    @Expose
    @SerializedName("nextPageRequest")
    private R nextPageRequest;
    @Expose
    @SerializedName("previousPageRequest")
    private R previousPageRequest;
    @Expose
    @SerializedName("list")
    private List<? extends T> list;

    public BasePageResultImpl() {

    }

    /**
     * The unchecked cast lets subclasses expose the items as List<T>. It returns null if no list
     * was decoded.
     */
    protected final List<T> getList() {
        return (List<T>) list;
    }

    public final R getNextPageRequest() {
        return nextPageRequest;
    }

    public final R getPreviousPageRequest() {
        return previousPageRequest;
    }

    public final int getPageSize() {
        return limit;
    }

    public final int getStartIndex() {
        return startIndex;
    }
}
