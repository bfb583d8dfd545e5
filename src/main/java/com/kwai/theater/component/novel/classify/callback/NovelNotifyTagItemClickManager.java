/*
 * Broadcasts a tag click position to every registered listener through the single INSTANCE.
 * addClickListener and removeClickListener maintain a static list. onClick calls onClick on each
 * listener in the order it was added, so a registration lasts until it is removed.
 */
package com.kwai.theater.component.novel.classify.callback;

import com.kwai.robust.PatchProxy;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NovelNotifyTagItemClickManager {

    @NotNull
    public static final NovelNotifyTagItemClickManager INSTANCE = new NovelNotifyTagItemClickManager();

    @NotNull
    private static ArrayList<NovelNotifyTagItemClickListener> mListener = new ArrayList<>();

    private NovelNotifyTagItemClickManager() {
    }

    public final void addClickListener(@Nullable NovelNotifyTagItemClickListener listener) {
        if (PatchProxy.applyVoidOneRefs(listener, this, NovelNotifyTagItemClickManager.class, "1")) {
            return;
        }
        // Null listeners and ones already in the list are skipped, so a listener added twice is
        // still notified once per click.
        if (listener == null || mListener.contains(listener)) {
            return;
        }
        mListener.add(listener);
    }

    public final void removeClickListener(@Nullable NovelNotifyTagItemClickListener listener) {
        if (PatchProxy.applyVoidOneRefs(listener, this, NovelNotifyTagItemClickManager.class, "2")) {
            return;
        }
        if (listener != null) {
            mListener.remove(listener);
        }
    }

    public final void onClick(int position) {
        if (PatchProxy.applyVoidInt(NovelNotifyTagItemClickManager.class, "3", this, position)) {
            return;
        }
        // Null entries are skipped here, though addClickListener never stores one.
        for (NovelNotifyTagItemClickListener vl : mListener) {
            if (vl != null) {
                vl.onClick(position);
            }
        }
    }

}
