/*
 * Broadcasts a finished-scroll position to every registered listener through the single INSTANCE;
 * the private constructor allows no other instance. Listeners join with addScrollListener and
 * leave with removeScrollListener. onScrolledFinish then calls onScroll on each listener in the
 * order it was added. The list is static, so a registration lasts until it is removed.
 */
package com.kwai.theater.component.novel.classify.callback;

import com.kwai.robust.PatchProxy;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NovelNotifyRecyclerViewScrollManager {

    @NotNull
    public static final NovelNotifyRecyclerViewScrollManager INSTANCE = new NovelNotifyRecyclerViewScrollManager();

    @NotNull
    private static ArrayList<NovelNotifyRVScrollListener> mListener = new ArrayList<>();

    private NovelNotifyRecyclerViewScrollManager() {
    }

    public final void addScrollListener(@Nullable NovelNotifyRVScrollListener listener) {
        // A true PatchProxy result skips the rest of the method.
        if (PatchProxy.applyVoidOneRefs(listener, this, NovelNotifyRecyclerViewScrollManager.class, "1")) {
            return;
        }
        // Null listeners and ones already in the list are ignored, so a listener added twice is
        // still called only once per broadcast.
        if (listener == null || mListener.contains(listener)) {
            return;
        }
        mListener.add(listener);
    }

    public final void removeScrollListener(@Nullable NovelNotifyRVScrollListener listener) {
        if (PatchProxy.applyVoidOneRefs(listener, this, NovelNotifyRecyclerViewScrollManager.class, "2")) {
            return;
        }
        if (listener != null) {
            mListener.remove(listener);
        }
    }

    public final void onScrolledFinish(int position) {
        if (PatchProxy.applyVoidInt(NovelNotifyRecyclerViewScrollManager.class, "3", this, position)) {
            return;
        }
        for (NovelNotifyRVScrollListener vl : mListener) {
            if (vl != null) {
                vl.onScroll(position);
            }
        }
    }
}
