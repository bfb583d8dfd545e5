/*
 * Wraps one int-keyed SparseArray of untyped values; getItems returns the same instance as the
 * public field, and clearItems empties it in place.
 */
package com.kwai.theater.component.slide.detail.danmaku.helper;

import android.util.SparseArray;

import org.jetbrains.annotations.NotNull;

public final class DanmakuSparseCache {

    @NotNull
    public final SparseArray<Object> items = new SparseArray<>();

    @NotNull
    public final SparseArray<Object> getItems() {
        return this.items;
    }

    public final void clearItems() {
        this.items.clear();
    }
}
