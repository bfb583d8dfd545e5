/*
 * Process-wide registry that passes episode and year scroll positions on to OnScrollListener
 * callbacks. Callers reach it through INSTANCE. addOnScrollListener registers a listener,
 * notifyOnScroll hands the position and isYear flag to each one in registration order, and
 * removeOnScrollListener or clearOnScrollListeners detach them. The list is static, so every
 * caller shares it and it keeps listeners until they are removed or cleared.
 */
package com.kwai.theater.component.slide.detail.panel.listener;

import com.kwai.robust.PatchProxy;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * @brief TubeEpisodeScrollListener
 * @desc 详情页滚动监听事件
 */
public final class TubeEpisodeScrollListener {

    @NotNull
    public static final TubeEpisodeScrollListener INSTANCE = new TubeEpisodeScrollListener();

    @NotNull
    private static final List<OnScrollListener> mScrollListeners = new ArrayList();

    private TubeEpisodeScrollListener() {
    }

    public final void addOnScrollListener(@NotNull OnScrollListener listener) {
        // Each public method first asks PatchProxy whether it handles the call, and returns
        // without running the body if so.
        if (PatchProxy.applyVoidOneRefs(listener, this, TubeEpisodeScrollListener.class, "1")) {
            return;
        }
        Intrinsics.checkNotNullParameter(listener, "listener");
        List<OnScrollListener> list = mScrollListeners;
        // The contains check keeps each listener (compared by equals) registered at most once, so
        // a second add is ignored.
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public final void clearOnScrollListeners() {
        if (PatchProxy.applyVoid(this, TubeEpisodeScrollListener.class, "3")) {
            return;
        }
        mScrollListeners.clear();
    }

    public final void notifyOnScroll(int position, boolean isYear) {
        if (PatchProxy.applyVoidIntBoolean(TubeEpisodeScrollListener.class, "4", this, position, isYear)) {
            return;
        }
        List<OnScrollListener> list = mScrollListeners;
        for (OnScrollListener next : list) {
            // A listener that throws has its stack trace printed and is skipped, so the remaining
            // listeners still receive the position.
            try {
                next.onScroll(position, isYear);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void removeOnScrollListener(@NotNull OnScrollListener listener) {
        if (PatchProxy.applyVoidOneRefs(listener, this, TubeEpisodeScrollListener.class, "2")) {
            return;
        }
        Intrinsics.checkNotNullParameter(listener, "listener");
        List<OnScrollListener> list = mScrollListeners;
        if (list.contains(listener)) {
            list.remove(listener);
        }
    }
}
