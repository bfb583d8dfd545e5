/*
 * Describes one change to a collection as a kind, a start index and an element count, all fixed
 * once the constructor runs. The two predicates compare the stored kind with the two constants, so
 * any other kind value makes both return false.
 */
package com.kwai.kcmp.core.reactive.collection;

import com.kwai.robust.PatchProxy;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;

public final class CollectionOperation {
    public static final int OPERATION_TYPE_ADD = 1;
    public static final int OPERATION_TYPE_REMOVE = 2;

    private int index;
    private int count;

    private int operationType;

    /**
     * No range checks are made, so a negative index or count, or an unknown kind, is stored as
     * given.
     */
    public CollectionOperation(
            int operationType,
            int index,
            int count) {
        // A hot-fix patch may take over the constructor; skip the original body if so
        if (PatchProxy.applyVoidIntIntInt(CollectionOperation.class, "1", this, operationType, index, count)) {
            return;
        }
        this.operationType = operationType;
        this.index = index;
        this.count = count;
    }

    public final int getCount() {
        return count;
    }

    public final int getIndex() {
        return index;
    }

    public final boolean isAddOperation() {
        return operationType == OPERATION_TYPE_ADD;
    }

    public final boolean isRemoveOperation() {
        return operationType == OPERATION_TYPE_REMOVE;
    }

    @NotNull
    public static final Companion Companion = new Companion(null);

    /**
     * Holds no state; the constructor taking a marker only delegates to the private one, which
     * lets the static instance above be created.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
