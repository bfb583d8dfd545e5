/*
 * Exposes a collection's recorded add and remove operations and a slot for one element-change
 * handler, which callers may set, replace or clear with null.
 */
package com.kwai.kcmp.core.reactive.collection;

import com.kwai.kcmp.core.reactive.handler.ObservableCollectionElementChangeHandler;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface IObservableCollection {
    @NotNull
    List<CollectionOperation> getCollectionOperation();

    void setCollectionElementChangeHandler(@Nullable ObservableCollectionElementChangeHandler collectionElementChangeHandler);

    @Nullable
    ObservableCollectionElementChangeHandler getCollectionElementChangeHandler();

}
