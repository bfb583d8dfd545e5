/*
 * Abstract Reference base that leaves get to subclasses; set throws unless overridden, so a
 * read-only accessor only needs get.
 */
package com.smile.gifshow.annotation.provider.v2;

import com.smile.gifshow.annotation.inject.Reference;

public abstract class Accessor<T> implements Reference<T> {
    public static class NotImplementedException extends RuntimeException {

    }

    private Reference<T> mWrappedAccessor;

    /**
     * The cast is unchecked, so a mismatched R fails only where the caller uses the result.
     */
    public <R extends Reference<T>> R getWrapper() {
        //noinspection unchecked
        return (R) mWrappedAccessor;
    }

    @Override
    public void set(T value) {
        throw new NotImplementedException();
    }

    public <R extends Reference<T>> void setWrapper(R accessor) {
        mWrappedAccessor = accessor;
    }
}
