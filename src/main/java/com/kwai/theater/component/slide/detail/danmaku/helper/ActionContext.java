/*
 * Holds arbitrary values keyed by int in a SparseArray, handed out live through getInitValueHolder
 * and emptied by release.
 */
package com.kwai.theater.component.slide.detail.danmaku.helper;

import android.util.SparseArray;

import com.kwai.robust.PatchProxy;

import org.jetbrains.annotations.NotNull;

public final class ActionContext {
    @NotNull
    private SparseArray<Object> initValueHolder;

    public ActionContext() {
        if (PatchProxy.applyVoid(this, ActionContext.class, "1")) {
            return;
        }
        this.initValueHolder = new SparseArray<>();
    }

    @NotNull
    public final SparseArray<Object> getInitValueHolder() {
        return this.initValueHolder;
    }

    public final void release() {
        if (PatchProxy.applyVoid(this, ActionContext.class, "2")) {
            return;
        }
        // Clears the entries but keeps the same holder object, so the context can be filled again
        // after release.
        this.initValueHolder.clear();
    }
}
