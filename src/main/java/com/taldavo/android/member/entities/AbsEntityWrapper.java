package com.taldavo.android.member.entities;

/**
 * A server response that wraps one entity (or list of entities) under a named key.
 *
 * @param <T> the wrapped type
 */
public abstract class AbsEntityWrapper<T> {

    /**
     * @return the wrapped entity
     */
    public abstract T getWrapped();
}
