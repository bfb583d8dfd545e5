/*
 * Contract for handlers notified when elements of an observable collection change; a handler can
 * link to other handlers and may expose a ReactiveObserver.
 */
package com.kwai.kcmp.core.reactive.handler;

import com.kwai.kcmp.core.reactive.ReactiveObserver;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ObservableCollectionElementChangeHandler {
    void onElementChange();

    void addOtherHandler(@NotNull ObservableCollectionElementChangeHandler other);

    void removeOtherHandler(@NotNull ObservableCollectionElementChangeHandler other);

    @Nullable
    ObservableCollectionElementChangeHandler firstOtherHandler();

    @Nullable
    ReactiveObserver getReactiveObserver();
}
