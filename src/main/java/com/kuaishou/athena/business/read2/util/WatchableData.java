/*
 * Hands the current value to a callback only when the subclass reports a valid state, and calls
 * invalidateState before the callback runs. The paired methods differ only in which source must be
 * valid: either one, both, only the other, or only this one.
 */
package com.kuaishou.athena.business.read2.util;

import com.velrilio.sdk.common.function.BiConsumer;
import com.kwai.theater.utility.functions.Consumer;

public abstract class WatchableData<T> {
    public void watch(Consumer<T> consumer) {
        if (!stateValid()) {
            return;
        }

        invalidateState();
        consumer.accept(internalValue());
    }

    public <R> void watchAny(WatchableData<R> that, BiConsumer<T, R> consumer) {
        if (!this.stateValid() && !that.stateValid()) {
            return;
        }

        // Both sources are invalidated even when only one was valid, so the unchanged side is
        // treated as consumed as well.
        invalidateState();
        that.invalidateState();
        consumer.accept(internalValue(), that.internalValue());
    }

    public <R> void watchWith(WatchableData<R> that, BiConsumer<T, R> consumer) {
        if (!this.stateValid() || !that.stateValid()) {
            return;
        }

        invalidateState();
        that.invalidateState();
        consumer.accept(internalValue(), that.internalValue());
    }

    /**
     * Only the other source's state gates the call; this source's value is read whatever its
     * state.
     */
    public <R> void watchAfter(WatchableData<R> that, BiConsumer<T, R> consumer) {
        if (!that.stateValid()) {
            return;
        }

        invalidateState();
        that.invalidateState();
        consumer.accept(internalValue(), that.internalValue());
    }

    public <R> void watchBefore(WatchableData<R> that, BiConsumer<T, R> consumer) {
        if (!this.stateValid()) {
            return;
        }

        invalidateState();
        that.invalidateState();
        consumer.accept(internalValue(), that.internalValue());
    }

    public abstract void invalidateState();

    public abstract boolean stateValid();

    public abstract T internalValue();
}
